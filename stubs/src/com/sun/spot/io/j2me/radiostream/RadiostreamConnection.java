/*
 * Stand-in for the Sun SPOT SDK's RadiostreamConnection: a byte stream each way between two nodes
 * of the stand-in radio, whose two ends are opened on the same port, one at each node.
 */
package com.sun.spot.io.j2me.radiostream;

import com.sun.spot.peripheral.TimeoutException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RadiostreamConnection {
	private static final ConcurrentHashMap<String, Pipe> pipes = new ConcurrentHashMap<String, Pipe>();

	private final String inKey, outKey;
	private final Pipe inPipe, outPipe;
	private volatile long timeout = -1;

	/**
	 * The two ends meet through keys in a static map of this JVM, so a stream joins only
	 * connections opened in one process with matching addresses and port, unlike the Sun SPOT
	 * SDK's streams, which link separate devices by radio.
	 */
	public RadiostreamConnection(String self, String remote, int port) {
		inKey = remote + ">" + self + ":" + port;
		outKey = self + ">" + remote + ":" + port;
		inPipe = pipes.computeIfAbsent(inKey, k -> new Pipe());
		outPipe = pipes.computeIfAbsent(outKey, k -> new Pipe());
	}

	public void setTimeout(long millis) {
		timeout = millis;
	}

	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(new InputStream() {
			public int read() throws IOException {
				return inPipe.read(timeout);
			}
		});
	}

	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(new OutputStream() {
			public void write(int b) throws IOException {
				outPipe.write(b);
			}
		});
	}

	/** Closes both directions; the other end reads what was sent before, then the end. */
	public void close() throws IOException {
		inPipe.close();
		outPipe.close();
		pipes.remove(inKey, inPipe);
		pipes.remove(outKey, outPipe);
	}

	private static class Pipe {
		private static final Integer END = -1;
		private final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<Integer>();
		private volatile boolean closed = false;

		void write(int b) throws IOException {
			if (closed) {
				throw new IOException("Stream closed");
			}
			bytes.add(b & 0xff);
		}

		int read(long timeout) throws IOException {
			Integer b;
			try {
				b = (timeout < 0) ? bytes.take() : bytes.poll(timeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				throw new IOException("Interrupted");
			}
			if (b == null) {
				throw new TimeoutException("Nothing read in " + timeout + " ms");
			}
			if (b < 0) {
				bytes.add(END);
			}
			return b;
		}

		void close() {
			if (!closed) {
				closed = true;
				bytes.add(END);
			}
		}
	}
}
