/*
 * Runs each interactive tool on its own thread and answers its file choosers and dialogs through
 * the Gui helpers. Each tool is judged by what it prints and by the windows it opens.
 */
package frog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frog.gui.DeviceDialog;
import frog.gui.Gui;
import frog.gui.TestFrame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

public class ToolsTest {

	private static void start(Gui.Action main) {
		// A tool's main blocks on its dialogs, so it runs on a new thread. Checked exceptions are
		// rethrown unchecked because a Runnable cannot throw them.
		new Thread(() -> {
			try {
				main.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
	}

	private static JFrame plot(String printed, int times) throws Exception {
		// Waits for the plot window, then for the text to be printed enough times, before
		// disposing of the window.
		JFrame plot = Gui.window(JFrame.class, f -> "Live Threaded plot.".equals(f.getTitle()));
		assertTrue(Spot.waitFor(() -> Spot.count(printed) >= times));
		Gui.onEdt(plot::dispose);
		return plot;
	}

	@Test
	public void filterAndGraphToolsPlotARecording() throws Exception {
		File gesture = Spot.record(new double[][] { { 0.1, 0.1, 0 }, { 1.5, 0, 0 }, { 0, 1.5, 0.5 } });
		// Trims the trailing blank lines that record writes, so the file ends with the last
		// sample.
		Files.write(gesture.toPath(), new String(Files.readAllBytes(gesture.toPath())).trim().getBytes());
		int before = Spot.count("has magnitude");
		start(() -> FilterTestFile.main(new String[0]));
		Gui.choose(gesture);
		// Three samples give three magnitude lines per tool, so the second tool must bring the
		// count to six above the start.
		plot("has magnitude", before + 3);
		// 0.1 0.1 0 has magnitude about 0.14, below this tool's 0.4.
		assertTrue(Spot.said("Deleted as magnitude is less than 0.4"));
		start(() -> Graph2DTestFile.main(new String[0]));
		Gui.choose(gesture);
		plot("has magnitude", before + 6);
	}

	@Test
	public void kmeansToolPlotsFourteenMeans() throws Exception {
		int before = Spot.count("m[j] is");
		start(() -> KmeansTestFile.main(new String[0]));
		JDialog ask = Gui.window(JDialog.class, d -> !Gui.all(d, JOptionPane.class).isEmpty());
		// Yes in the question dialog picks K-means++, which the tool then announces.
		Gui.click(Gui.find(ask, JButton.class, "Yes"));
		Gui.choose(Spot.record("circle", 5, 50));
		plot("m[j] is", before + 14);
		assertTrue(Spot.said("Using K-means++"));
	}

	@Test
	public void classifierToolClassifiesFiveOfEachShape() throws Exception {
		int before = Spot.count("Recognized Gesture ");
		start(() -> ClassifierTestFile.main(new String[0]));
		for (String kind : new String[] { "circle", "shake" })
			Gui.choose(Spot.record(kind, 6, kind.length()));
		File swings = Spot.record("swing", 5, 5);
		Files.write(swings.toPath(), new String(Files.readAllBytes(swings.toPath())).trim().getBytes());
		Gui.choose(swings);
		assertTrue(Spot.waitFor(() -> Spot.count("Recognized Gesture ") == before + 15));
	}

	@Test
	public void testFrameOpensADeviceDialog() throws Exception {
		// Puts the bundled checkmark image in the working directory while the frame runs, and
		// removes it in finally.
		File checkmark = new File("checkmark.png");
		Files.copy(TestFrame.class.getResourceAsStream("images/checkmark.png"), checkmark.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		try {
			start(() -> TestFrame.main(new String[0]));
			DeviceDialog dd = Gui.window(DeviceDialog.class);
			Gui.onEdt(Gui.find(dd, JButton.class, "Close")::doClick);
			TestFrame frame = Gui.window(TestFrame.class);
			// Once the device dialog is closed, the frame is expected to be 400 pixels wide.
			assertEquals(400, frame.getWidth());
			Gui.onEdt(frame::dispose);
		} finally {
			checkmark.delete();
		}
	}
}
