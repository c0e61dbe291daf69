/*
 * Puts an evaluation panel over a session trained on a circle and a shake, then performs circles
 * into it. It checks the prompts, the per-gesture counts and the scores shown.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import frog.GestureModel;
import frog.Session;
import frog.Spot;

import java.util.Random;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

public class EvaluationPanelTest {

	@Test
	public void performedGesturesAreCountedForThePromptedOne() throws Exception {
		Gui.start();
		Session s = Spot.trainedSession();
		FROGUI.getUser(0).setSession(s);
		EvaluationPanel[] panel = new EvaluationPanel[1];
		Gui.onEdt(() -> FROGUI.setPanel(panel[0] = new EvaluationPanel()));
		JTextField size = Gui.all(panel[0], JTextField.class).get(0);
		JButton start = Gui.find(panel[0], JButton.class, "Start");

		Gui.onEdt(() -> {
			size.setText("abc");
			start.doClick();
		});
		// A size that is not a number leaves the field editable, so no round starts.
		assertTrue(size.isEditable());

		Gui.onEdt(() -> {
			size.setText("1");
			start.doClick();
		});
		assertFalse(size.isEditable());
		assertNotNull(Gui.find(panel[0], JLabel.class, "circle"));
		// Clicking Start during a round must leave the circle prompt in place.
		Gui.onEdt(start::doClick);
		assertNotNull(Gui.find(panel[0], JLabel.class, "circle"));
		Random r = new Random(12);
		Spot.perform(s, Spot.gesture("circle", r));
		assertNotNull(Gui.find(panel[0], JLabel.class, "shake"));
		// The prompt is now shake but a circle is performed, so it is counted as incorrect for
		// shake. After this second gesture the field is editable again.
		Spot.perform(s, Spot.gesture("circle", r));
		assertTrue(size.isEditable());

		Vector<GestureModel> lib = s.getLibrary();
		assertEquals(1, lib.get(0).getNumCorrect());
		assertEquals(1, lib.get(1).getNumIncorrect());
		// Circle shows 100.0% and shake 0.0%.
		assertNotNull(Gui.find(panel[0], JLabel.class, "100.0%"));
		assertNotNull(Gui.find(panel[0], JLabel.class, "0.0%"));
		Gui.onEdt(start::doClick);
		Gui.onEdt(() -> Gui.find(FROGUI.frame.getJMenuBar().getMenu(0), JMenuItem.class, "Exit Evaluation").doClick());
		assertTrue(FROGUI.frame.getContentPane().getComponent(0) instanceof MainPanel);
		// After leaving evaluation, a further circle must not be counted.
		Spot.perform(s, Spot.gesture("circle", r));
		assertEquals(1, lib.get(0).getNumCorrect());
	}
}
