/*
 * Runs a training round for user 0 through TrainPanel and its first menu. Five played swing
 * gestures are named wave and trained. The session is saved to a temporary file, and a new session
 * must be empty yet keep the device. Loading the file must restore the library size and gesture
 * name, and a gesture played afterwards must redraw the panel's 3D plot.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import frog.Session;
import frog.Spot;
import frog.plugin.Device;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.junit.Test;
import org.math.plot.Plot3DPanel;

public class TrainPanelTest {

	/**
	 * Looks up an item of the frame's first menu by its text, giving null when none matches.
	 */
	private static JMenuItem item(String text) {
		return Gui.find(FROGUI.frame.getJMenuBar().getMenu(0), JMenuItem.class, text);
	}

	@Test
	public void playedGesturesAreTrainedSavedLoadedAndDrawnAfterLoadAndANewSessionKeepsTheDevice() throws Exception {
		Gui.start();
		Device d = Spot.connected(Spot.spot);
		d.setSamplingRate(1000);
		User u = FROGUI.getUser(0);
		// The device is set only when the user has none, because FROGUI and its users stay alive
		// between tests once started.
		if (u.getDevice() == null)
			u.setDevice(d);
		TrainPanel[] panel = new TrainPanel[1];
		Gui.onEdt(() -> FROGUI.setPanel(panel[0] = new TrainPanel()));
		Session s = u.getSession();
		Spot.Recorder r = new Spot.Recorder();
		s.addSessionListener(r);
		s.setGestureName("wave");
		Spot.spot.play(Spot.record("swing", 5, 40));
		assertTrue(Spot.waitFor(() -> r.ends == 5));
		Gui.onEdt(Gui.find(panel[0], JButton.class, "Train")::doClick);
		assertEquals("wave", s.getLibrary().lastElement().getName());
		int trained = s.getLibrary().size();

		File f = File.createTempFile("training", ".frog");
		f.deleteOnExit();
		Gui.click(item("Save Session"));
		Gui.choose(f);
		assertTrue(Spot.waitFor(() -> f.length() > 0));

		Gui.onEdt(item("New Session")::doClick);
		assertEquals(0, u.getSession().getLibrary().size());
		assertSame(d, u.getDevice());

		Gui.click(item("Load Session"));
		Gui.choose(f);
		assertTrue(Spot.waitFor(() -> u.getSession().getLibrary().size() == trained));
		assertEquals("wave", u.getSession().getGestureName());
		Plot3DPanel plot = Gui.all(panel[0], Plot3DPanel.class).get(0);
		// Keeps the first plot drawn before the new gesture; a different first element afterwards
		// shows the panel drew again after the load.
		Object drawn = plot.getPlots().peekFirst();
		Spot.spot.play(Spot.record("swing", 1, 40));
		assertTrue(Spot.waitFor(() -> plot.getPlots().peekFirst() != drawn));

		Gui.onEdt(item("Exit Training")::doClick);
		assertEquals(MainPanel.class, FROGUI.frame.getContentPane().getComponent(0).getClass());
	}
}
