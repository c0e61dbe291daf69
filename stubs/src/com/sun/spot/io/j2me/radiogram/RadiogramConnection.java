/*
 * Stand-in for the Sun SPOT SDK's RadiogramConnection. A radiogram sent to an address and port
 * lands at every open connection of that node on that port that receives from anyone (a server
 * connection, "radiogram://:P") or from the sender; a broadcast lands at every other node's
 * server connection on the port. A node is in range while it has an open connection.
 */
package com.sun.spot.io.j2me.radiogram;

import com.sun.spot.peripheral.NoRouteException;
import com.sun.spot.peripheral.TimeoutException;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RadiogramConnection {
	private static final String BROADCAST = "broadcast";
	private static final Vector<RadiogramConnection> open = new Vector<RadiogramConnection>();
	private static final Object[] CLOSED = new Object[0];

	private final String self;
	/** The node this connection talks to; null for a server, or broadcast */
	private final String remote;
	private final int port;
	private final LinkedBlockingQueue<Object[]> inbox = new LinkedBlockingQueue<Object[]>();
	private volatile long timeout = -1;
	private volatile boolean closed = false;

	public RadiogramConnection(String self, String remote, int port) {
		this.self = self;
		this.remote = remote;
		this.port = port;
		open.add(this);
	}

	public Radiogram newDatagram(int size) throws IOException {
		return new Radiogram(remote);
	}

	public int getMaximumLength() {
		return 1024;
	}

	public void setMaxBroadcastHops(int hops) {
	}

	public void setTimeout(long millis) {
		timeout = millis;
	}

	public void send(Radiogram rg) throws IOException {
		if (closed) {
			throw new IOException("Connection closed");
		}
		String to = (remote == null) ? rg.getAddress() : remote;
		boolean broadcast = BROADCAST.equals(to);
		boolean inRange = broadcast;
		byte[] data = rg.getData();
		for (RadiogramConnection c : open.toArray(new RadiogramConnection[0])) {
			if (c.self.equals(to)) {
				inRange = true;
			}
			boolean addressed;
			if (broadcast) {
				addressed = c.remote == null && !c.self.equals(self);
			} else {
				addressed = c.self.equals(to) && (c.remote == null || c.remote.equals(self));
			}
			if (addressed && c.port == port) {
				c.inbox.add(new Object[] { self, data });
			}
		}
		if (!inRange) {
			throw new NoRouteException("No route to " + to);
		}
	}

	public void receive(Radiogram rg) throws IOException {
		Object[] got;
		try {
			got = (timeout < 0) ? inbox.take() : inbox.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new IOException("Interrupted");
		}
		if (got == null) {
			throw new TimeoutException("Nothing received on port " + port + " in " + timeout + " ms");
		}
		if (got == CLOSED) {
			inbox.add(CLOSED);
			throw new IOException("Connection closed");
		}
		rg.received((String) got[0], (byte[]) got[1]);
	}

	public void close() throws IOException {
		closed = true;
		open.remove(this);
		inbox.add(CLOSED);
	}
}
