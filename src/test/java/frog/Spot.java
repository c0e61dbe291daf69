package frog;

import frog.plugin.Device;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import virtualspot.VirtualSpot;

/**
 * Two virtual SPOTs, discovered once through Frog as the program does; what the SPOTs print, and
 * recordings for them to play.
 */
public class Spot {
	public static final VirtualSpot spot, spare;
	public static final Vector<Device> found = new Vector<Device>();
	private static final StringBuffer printed = new StringBuffer();

	static {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				printed.append((char) b);
			}

			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				printed.append(new String(b, off, len));
			}
		}, true));
		try {
			spot = new VirtualSpot("0014.4F01.0000.7E57");
			spare = new VirtualSpot("0014.4F01.0000.5A4E");
			Frog.getInstance().discover(found);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		waitFor(() -> found.size() == 2);
	}

	public static Device device(VirtualSpot s) {
		for (Device d : found)
			if (d.id.equals(s.address))
				return d;
		return null;
	}

	/** The SPOT's device, connected, once the SPOT has taken its ports. */
	public static Device connected(VirtualSpot s) throws IOException {
		Device d = device(s);
		if (!d.isConnected()) {
			int before = count(s.address + ": connected");
			d.connect(null);
			waitFor(() -> count(s.address + ": connected") > before);
		}
		return d;
	}

	/** Waits up to twenty seconds for the condition, and tells whether it came. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		return condition.getAsBoolean();
	}

	public static boolean said(String text) {
		return waitFor(() -> printed.indexOf(text) >= 0);
	}

	/** How many times the text was printed. */
	public static int count(String text) {
		int n = 0;
		for (int i = printed.indexOf(text); i >= 0; i = printed.indexOf(text, i + 1))
			n++;
		return n;
	}

	/** A session listener that keeps what it is told. */
	public static class Recorder implements SessionListener {
		public final Vector<Accel3D> samples = new Vector<Accel3D>();
		public final Vector<GestureModel> recognized = new Vector<GestureModel>();
		public volatile int ends = 0, disconnects = 0;

		public void accelerationPerformed(AccelEvent e) {
			samples.add(e.getAcceleration());
		}

		public void gestureComplete(boolean good, Device d) {
			ends++;
		}

		public void unexpectedDisconnect(Device d) {
			disconnects++;
		}

		public void gestureRecognized(GestureModel g) {
			recognized.add(g);
		}
	}

	/** A circle in the x-y plane, a shake along x, or else a circle in the y-z plane, with a little noise. */
	public static double[][] gesture(String kind, Random r) {
		double[][] g = new double[40][];
		for (int i = 0; i < g.length; i++) {
			double a = 2 * Math.PI * i / g.length;
			if (kind.equals("circle"))
				g[i] = new double[] { 1.5 * Math.cos(a), 1.5 * Math.sin(a), 1 };
			else if (kind.equals("shake"))
				g[i] = new double[] { (i / 5) % 2 == 0 ? 1.8 : -1.8, 0, -1 };
			else
				g[i] = new double[] { 0, 1.5 * Math.sin(a), -1.5 * Math.cos(a) };
			for (int j = 0; j < 3; j++)
				g[i][j] += r.nextGaussian() * 0.05;
		}
		return g;
	}

	/** Hands a gesture to the session, sample by sample, as a device does. */
	public static void perform(Session s, double[][] g) {
		for (double[] a : g)
			s.accelerationPerformed(new AccelEvent(null, new Accel3D(a[0], a[1], a[2])));
		s.gestureComplete(true, null);
	}

	/** A session with a circle and a shake trained, and its classifier built. */
	public static Session trainedSession() {
		Session s = Frog.newSession();
		Random r = new Random(11);
		for (String kind : new String[] { "circle", "shake" }) {
			s.setGestureName(kind);
			for (int i = 0; i < 5; i++)
				perform(s, gesture(kind, r));
			s.train();
		}
		s.save();
		return s;
	}

	/** A recording file, in the form the SPOT plays and the tools read. */
	public static File record(double[][]... gestures) throws IOException {
		File f = File.createTempFile("gestures", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		for (double[][] g : gestures) {
			for (double[] s : g)
				w.write(new Accel3D(s[0], s[1], s[2]) + "\n");
			w.write("\n");
		}
		w.close();
		return f;
	}

	public static File record(String kind, int count, long seed) throws IOException {
		Random r = new Random(seed);
		double[][][] g = new double[count][][];
		for (int i = 0; i < count; i++)
			g[i] = gesture(kind, r);
		return record(g);
	}
}
