/*
 * Checks that the second section of the recognition panel loads a gesture library from a file. A
 * trained session is saved to a temporary file first. Choosing a recording file instead ends in a
 * Load Session Failed message. The saved file then gives user 1 a library of two gestures, and
 * their recognition results show on the section's labels. Recognition mode is left through the
 * first menu.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import frog.Spot;

import java.io.File;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.Test;

public class RecognitionPanelTest {

	@Test
	public void loadedLibraryRecognisesTheUsersGestures() throws Exception {
		Gui.start();
		User saver = new User(0);
		saver.setSession(Spot.trainedSession());
		File saved = File.createTempFile("library", ".frog");
		saved.deleteOnExit();
		saver.saveSession(saved);

		RecognitionPanel[] panel = new RecognitionPanel[1];
		Gui.onEdt(() -> FROGUI.setPanel(panel[0] = new RecognitionPanel()));
		// Index 1 is the section labelled User 2, which is why FROGUI.getUser(1) below is the user
		// whose session it shows.
		RecognitionSectionPanel section = Gui.all(panel[0], RecognitionSectionPanel.class).get(1);
		assertNotNull(Gui.find(section, JLabel.class, "User 2"));
		JButton load = Gui.find(section, JButton.class, "Load New Library");

		Gui.click(load);
		Gui.choose(Spot.record("circle", 1, 30));
		assertTrue(Gui.answer().startsWith("Load Session Failed"));

		User u = FROGUI.getUser(1);
		Gui.click(load);
		Gui.choose(saved);
		assertTrue(Spot.waitFor(() -> u.getSession().getLibrary().size() == 2));
		assertTrue(Spot.waitFor(() -> Gui.find(section, JLabel.class, u.getSession().toString()) != null));
		Spot.perform(u.getSession(), Spot.gesture("shake", new Random(31)));
		assertNotNull(Gui.find(section, JLabel.class, "shake"));
		// Three identical constant samples must match no gesture of the library, so the label
		// reads Not recognized.
		Spot.perform(u.getSession(), new double[][] { { 0, 0, -3 }, { 0, 0, -3 }, { 0, 0, -3 } });
		assertNotNull(Gui.find(section, JLabel.class, "Not recognized"));

		Gui.onEdt(() -> Gui.find(FROGUI.frame.getJMenuBar().getMenu(0), JMenuItem.class, "Exit Recognition Mode").doClick());
		assertEquals(MainPanel.class, FROGUI.frame.getContentPane().getComponent(0).getClass());
	}
}
