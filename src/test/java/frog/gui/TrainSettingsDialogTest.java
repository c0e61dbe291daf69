/*
 * Tests TrainSettingsDialog.showDialog by running it in a FutureTask on its own thread, since it
 * returns only when the dialog closes, while the test edits the fields through Gui. Pressing OK
 * with a non-number in the fourth field shows a message naming that text and leaves the dialog
 * open. With valid text, OK returns the edited settings. Cancel returns the very object it was
 * given, unchanged.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import frog.gui.TrainSettingsDialog.TrainSettings;

import java.util.Vector;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class TrainSettingsDialogTest {

	/**
	 * Known starting values to compare against after editing or cancelling.
	 */
	private static TrainSettings settings() {
		TrainSettings ts = new TrainSettings();
		ts.name = "circle";
		ts.hmmStates = 8;
		ts.hmmThreshold = 0.001;
		ts.kmeansThreshold = 0.1;
		ts.kvalue = 14;
		return ts;
	}

	private static FutureTask<TrainSettings> show(TrainSettings ts) {
		Gui.start();
		FutureTask<TrainSettings> shown = new FutureTask<TrainSettings>(() -> TrainSettingsDialog.showDialog(ts));
		// The test thread stays free to find and click in the dialog while showDialog waits;
		// shown.get() later collects what it returned.
		new Thread(shown).start();
		return shown;
	}

	@Test
	public void okReturnsTheEditedSettingsAndABadNumberKeepsTheDialogOpen() throws Exception {
		FutureTask<TrainSettings> shown = show(settings());
		TrainSettingsDialog d = Gui.window(TrainSettingsDialog.class);
		Vector<JTextField> fields = Gui.all(d, JTextField.class);
		Gui.onEdt(() -> {
			// The fields are taken in order as name, HMM states, HMM threshold and k-means
			// threshold, as the later asserts on ts show.
			fields.get(0).setText("shake");
			fields.get(1).setText("10");
			fields.get(2).setText("0.01");
			fields.get(3).setText("ten");
			Gui.all(d, JComboBox.class).get(0).setSelectedItem(18);
			Gui.all(d, JCheckBox.class).get(0).setSelected(true);
		});
		Gui.click(Gui.find(d, JButton.class, "OK"));
		assertTrue(Gui.answer().contains("ten"));
		assertTrue(d.isShowing());

		Gui.onEdt(() -> fields.get(3).setText("0.2"));
		Gui.click(Gui.find(d, JButton.class, "OK"));
		TrainSettings ts = shown.get();
		assertEquals("shake", ts.name);
		assertEquals(10, ts.hmmStates);
		assertEquals(0.01, ts.hmmThreshold, 0);
		assertEquals(0.2, ts.kmeansThreshold, 0);
		assertEquals(18, ts.kvalue);
		assertTrue(ts.isKmeansPP);
	}

	@Test
	public void cancelReturnsTheGivenSettings() throws Exception {
		TrainSettings given = settings();
		FutureTask<TrainSettings> shown = show(given);
		TrainSettingsDialog d = Gui.window(TrainSettingsDialog.class);
		Gui.onEdt(() -> Gui.all(d, JTextField.class).get(0).setText("shake"));
		Gui.click(Gui.find(d, JButton.class, "Cancel"));
		assertSame(given, shown.get());
		assertEquals("circle", given.name);
	}
}
