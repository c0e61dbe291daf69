/*
 * Drives the main menu through the Gui helpers. It sets a new MainPanel as the frame's panel on
 * the event thread and checks the title and the four mode buttons. It reads and closes the About
 * box, then opens the demo and checks its four player panels and a device dialog. Exit Demo must
 * bring the main panel back.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import frog.Spot;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class MainMenuTest {

	@Test
	public void mainMenuAboutAndDemoScreen() throws Exception {
		Gui.start();
		// The one-element array lets the lambda, which runs on the event thread, hand the new
		// panel back to the test thread.
		MainPanel[] main = new MainPanel[1];
		Gui.onEdt(() -> FROGUI.setPanel(main[0] = new MainPanel()));
		assertEquals("FROG Recognizer of Gestures", FROGUI.frame.getTitle());
		for (String button : new String[] { "Train", "Recognize", "Evaluate", "Demo" })
			assertNotNull(button, Gui.find(main[0], JButton.class, button));
		Gui.click(main[0].btnInfo);
		assertTrue(Gui.answer().startsWith("About FROG"));

		Gui.onEdt(main[0].btnDemo::doClick);
		// Opening the demo replaced the main panel as the content pane's first child, which this
		// cast relies on.
		DemoPanel demo = (DemoPanel) FROGUI.frame.getContentPane().getComponent(0);
		Vector<PlayerPanel> players = Gui.all(demo, PlayerPanel.class);
		assertEquals(4, players.size());
		for (PlayerPanel p : players)
			assertEquals(1, Gui.all(p, DevicePanel.class).size());
		assertNotNull(Gui.find(players.get(3), JLabel.class, "No device"));
		Gui.click(Gui.find(players.get(3), JButton.class, "Device"));
		DeviceDialog dd = Gui.window(DeviceDialog.class);
		Gui.onEdt(Gui.find(dd, JButton.class, "Close")::doClick);
		assertTrue(Spot.waitFor(() -> !dd.isShowing()));

		Gui.onEdt(Gui.find(demo, JButton.class, "Exit Demo")::doClick);
		assertEquals(MainPanel.class, FROGUI.frame.getContentPane().getComponent(0).getClass());
	}
}
