/*
 * Stand-in for a Sun SPOT in range of the basestation (a device: not rebuilt, only what FROG's
 * SPOT plugin talks to). It answers the discovery ping, takes the ports the plugin sends it,
 * prints and obeys the plugin's commands, and plays recording files as gestures at its sample
 * rate. main starts one, then FROGUI; each line typed on standard input is a recording to play,
 * or "off" to switch the SPOT off.
 */
package virtualspot;

import com.sun.spot.io.j2me.radiogram.Radiogram;
import com.sun.spot.io.j2me.radiogram.RadiogramConnection;
import com.sun.spot.io.j2me.radiostream.RadiostreamConnection;

import frog.gui.FROGUI;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.microedition.io.Connector;

public class VirtualSpot {
	public final String address;
	private final RadiogramConnection discovery, setup;
	private RadiogramConnection commands = null;
	private DataOutputStream out = null;
	private volatile int sampleRate = 100;
	private volatile int resendFrom = -1;

	public VirtualSpot(String address) throws IOException {
		this.address = address;
		discovery = (RadiogramConnection) Connector.open(address, "radiogram://:32");
		setup = (RadiogramConnection) Connector.open(address, "radiogram://:33");
		start("discovery", new Runnable() {
			public void run() {
				try {
					Radiogram rx = discovery.newDatagram(1), tx = setup.newDatagram(1);
					while (true) {
						discovery.receive(rx);
						if (rx.readByte() == -6) {
							tx.reset();
							tx.writeByte(-6);
							tx.setAddress(rx.getAddress());
							setup.send(tx);
						}
					}
				} catch (IOException e) {
				}
			}
		});
		start("setup", new Runnable() {
			public void run() {
				try {
					Radiogram rx = setup.newDatagram(4);
					while (true) {
						setup.receive(rx);
						connect(rx.getAddress(), rx.readShort(), rx.readShort());
					}
				} catch (IOException e) {
				}
			}
		});
	}

	private static void start(String name, Runnable r) {
		Thread t = new Thread(r, "Virtual SPOT " + name);
		t.setDaemon(true);
		t.start();
	}

	private void say(String msg) {
		System.out.println("Virtual SPOT " + address + ": " + msg);
	}

	/**
	 * Takes commands on txPort and streams to the host on rxPort, dropping any former connection.
	 */
	private synchronized void connect(String host, short txPort, short rxPort) throws IOException {
		hangUp();
		final RadiogramConnection conn = (RadiogramConnection) Connector.open(address, "radiogram://:" + txPort);
		commands = conn;
		out = ((RadiostreamConnection) Connector.open(address, "radiostream://" + host + ":" + rxPort))
				.openDataOutputStream();
		sampleRate = 100;
		say("connected to " + host + ", commands on port " + txPort + ", stream on port " + rxPort);
		start("commands", new Runnable() {
			public void run() {
				try {
					Radiogram rx = conn.newDatagram(conn.getMaximumLength());
					while (true) {
						conn.receive(rx);
						obey(rx, conn);
					}
				} catch (IOException e) {
				}
			}
		});
	}

	private void obey(Radiogram rx, RadiogramConnection conn) throws IOException {
		byte type = rx.readByte();
		switch (type) {
		case -3:
			say("ping");
			send(-3);
			break;
		case -11:
			sampleRate = rx.readShort();
			say("sample rate " + sampleRate);
			break;
		case -1:
			byte index = rx.readByte();
			say("add filter " + index + " with parameters " + rx.readUTF());
			break;
		case -2:
			say("reset filters");
			break;
		case -8:
			say("calibrate");
			break;
		case -9:
			resendFrom = rx.readShort();
			say("resend from sample " + resendFrom);
			break;
		case -7:
			say("goodbye");
			synchronized (this) {
				if (conn == commands) {
					hangUp();
				}
			}
			break;
		default:
			say("unknown command " + type);
		}
	}

	/** Stops taking commands and streaming; the host closes the stream. */
	private synchronized void hangUp() throws IOException {
		if (commands != null) {
			commands.close();
		}
		commands = null;
		out = null;
	}

	private synchronized void send(int type) throws IOException {
		if (out == null) {
			throw new IOException("not connected");
		}
		out.writeByte(type);
	}

	private synchronized void sendSample(int order, double[] s) throws IOException {
		send(-4);
		out.writeShort(order);
		for (double v : s) {
			out.writeInt((int) (v * 100000000));
		}
	}

	/**
	 * Plays a recording: one "(x, y, z)" sample a line, a blank line ending each gesture.
	 */
	public void play(File f) throws IOException, InterruptedException {
		BufferedReader in = new BufferedReader(new FileReader(f));
		Vector<double[]> gesture = new Vector<double[]>();
		try {
			String line;
			do {
				line = in.readLine();
				if (line != null && line.trim().length() > 0) {
					StringTokenizer tokens = new StringTokenizer(line, " ,()");
					gesture.add(new double[] { Double.parseDouble(tokens.nextToken()),
							Double.parseDouble(tokens.nextToken()), Double.parseDouble(tokens.nextToken()) });
				} else if (!gesture.isEmpty()) {
					playGesture(gesture);
					gesture.clear();
				}
			} while (line != null);
		} finally {
			in.close();
		}
	}

	private void playGesture(Vector<double[]> gesture) throws IOException, InterruptedException {
		resendFrom = -1;
		for (int i = 0; i < gesture.size(); i++) {
			if (resendFrom >= 0) {
				i = Math.min(resendFrom, gesture.size() - 1);
				resendFrom = -1;
			}
			sendSample(i, gesture.get(i));
			Thread.sleep(1000 / sampleRate);
		}
		send(-5);
		say("played a gesture of " + gesture.size() + " samples");
	}

	/**
	 * Switched off, the SPOT says goodbye on its stream and answers nothing any more.
	 */
	public synchronized void off() throws IOException {
		if (out != null) {
			send(-7);
		}
		hangUp();
		discovery.close();
		setup.close();
		say("off");
	}

	public static void main(String[] args) throws Exception {
		VirtualSpot spot = new VirtualSpot("0014.4F01.0000.7E57");
		FROGUI.main(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			try {
				if (line.equals("off")) {
					spot.off();
				} else if (line.length() > 0) {
					spot.play(new File(line));
				}
			} catch (Exception ex) {
				System.out.println("Virtual SPOT: " + ex);
			}
		}
	}
}
