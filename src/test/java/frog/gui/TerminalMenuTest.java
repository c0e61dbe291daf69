/*
 * Works a TerminalMenu built on its own. Clicking (x,y,z) Out twice flips Log.logXYZ and then
 * restores it. A new terminal window shows text logged through Log.out. A chosen log file receives
 * the start of the log and later output.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frog.Log;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.Test;

public class TerminalMenuTest {

	@Test
	public void xyzOutConsoleAndLogFile() throws Exception {
		Gui.start();
		TerminalMenu menu = new TerminalMenu();
		JCheckBoxMenuItem xyz = Gui.find(menu, JCheckBoxMenuItem.class, "(x,y,z) Out");
		boolean logged = Log.logXYZ;
		Gui.onEdt(xyz::doClick);
		assertEquals(!logged, Log.logXYZ);
		Gui.onEdt(xyz::doClick);
		assertEquals(logged, Log.logXYZ);

		Gui.onEdt(Gui.find(menu, JMenuItem.class, "New Terminal Window")::doClick);
		ExternalConsoleDialog console = Gui.window(ExternalConsoleDialog.class);
		Log.out(this, "shown in the console");
		assertTrue(Gui.all(console, JTextArea.class).get(0).getText().contains("shown in the console"));
		Gui.onEdt(console::dispose);

		File f = File.createTempFile("frog", ".log");
		f.deleteOnExit();
		Gui.click(Gui.find(menu, JMenuItem.class, "Choose Log File"));
		Gui.choose(f);
		Gui.onEdt(() -> Log.out(this, "written to the chosen file"));
		File next = File.createTempFile("frog", ".log");
		next.deleteOnExit();
		// The file is read only after the log has moved on to another file, so the check sees what
		// the first file holds once it is no longer the current log.
		Log.setLogFile(next);
		String text = new String(Files.readAllBytes(f.toPath()));
		assertTrue(text.contains("Start of Log"));
		assertTrue(text.contains("written to the chosen file"));
	}
}
