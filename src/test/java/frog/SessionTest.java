/*
 * Runs sessions end to end, both against the virtual SPOT and by feeding samples straight in. The
 * tests train, save to a file, load into another user or a new session, and recognise. They also
 * check that a recording loaded as a session is refused.
 */
package frog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import frog.gui.User;
import frog.plugin.Device;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

public class SessionTest {

	private static void train(User u, String name, long seed) throws Exception {
		Spot.Recorder r = new Spot.Recorder();
		u.getSession().addSessionListener(r);
		u.getSession().setGestureName(name);
		// Five gestures are played, and train runs only after all five gesture ends have arrived,
		// under the name just set.
		Spot.spot.play(Spot.record(name, 5, seed));
		assertTrue(Spot.waitFor(() -> r.ends == 5));
		u.getSession().removeSessionListener(r);
		u.getSession().train();
	}

	private static String recognize(Session s, String kind, long seed) throws Exception {
		Spot.Recorder r = new Spot.Recorder();
		s.addSessionListener(r);
		Spot.spot.play(Spot.record(kind, 1, seed));
		// Waits for exactly one recognition. A null model yields null as the name.
		assertTrue(Spot.waitFor(() -> r.recognized.size() == 1));
		s.removeSessionListener(r);
		return r.recognized.get(0) == null ? null : r.recognized.get(0).getName();
	}

	@Test
	public void recordedGesturesAreTrainedSavedLoadedAndRecognised() throws Exception {
		Device d = Spot.connected(Spot.spot);
		d.setSamplingRate(1000);
		User u = new User(0);
		u.setDevice(d);
		train(u, "circle", 1);
		train(u, "shake", 2);
		File f = File.createTempFile("session", ".frog");
		f.deleteOnExit();
		u.saveSession(f);
		// A fresh session makes the old one let the device go without disconnecting it, so user v
		// can take it next.
		u.setSession(Frog.newSession());

		User v = new User(1);
		v.setDevice(d);
		v.setSession(f);
		assertEquals(2, v.getSession().getLibrary().size());
		// The loaded session keeps the last gesture name set before saving.
		assertEquals("shake", v.getSession().getGestureName());
		v.getSession().inRecognitionMode();
		assertEquals("circle", recognize(v.getSession(), "circle", 3));
		v.setSession(Frog.newSession());

		Session s = Frog.newSession(d, f);
		s.inRecognitionMode();
		assertEquals("shake", recognize(s, "shake", 4));
		// Detaches this session so it no longer hears the shared SPOT.
		d.removeDeviceListener(s);
	}

	@Test
	public void trainingLearnsTheLastSampleAndOutlivesALongGesture() {
		Session s = Frog.newSession();
		// Two states and a single two-sample gesture. The model is then expected to give exactly
		// that sequence probability 1.
		s.setNumStates(2);
		Spot.perform(s, new double[][] { { 1, 0, 0 }, { 0, 1, 0 } });
		s.train();
		Vector<Accel3D> step = new Vector<Accel3D>();
		step.add(new Accel3D(1, 0, 0));
		step.add(new Accel3D(0, 1, 0));
		assertEquals(1, s.getLibrary().get(0).getProbability(step), 1e-6);

		s = Frog.newSession();
		s.setGestureName("circles");
		double[][] circle = Spot.gesture("circle", new Random(12));
		// Ten circles back to back make 400 samples, then one more circle follows. Recognising a
		// single circle afterwards must still name this gesture.
		double[][] circles = new double[400][];
		for (int i = 0; i < circles.length; i++)
			circles[i] = circle[i % circle.length];
		Spot.perform(s, circles);
		Spot.perform(s, circle);
		s.train();
		s.save();
		s.inRecognitionMode();
		Spot.Recorder r = new Spot.Recorder();
		s.addSessionListener(r);
		Spot.perform(s, circle);
		assertEquals("circles", r.recognized.get(0).getName());
	}

	@Test
	public void aFileThatIsNoSessionIsRefused() throws Exception {
		try {
			// A recording is plain text, not a serialized session, so loading it must throw
			// IOException.
			Frog.newSession(Spot.device(Spot.spot), Spot.record("circle", 1, 5));
			fail("a recording loaded as a session");
		} catch (IOException expected) {
		}
	}
}
