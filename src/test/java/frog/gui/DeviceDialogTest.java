/*
 * Tests the device dialog with the virtual SPOTs and a fresh User. It covers connecting through
 * discovery, calibration, disconnecting, and sample-rate checks on Close. It also covers the
 * dialog's response to a SPOT switched off. Separately it checks that DeviceList and FilterList
 * send row-level events, so a view's selection follows inserts and removals.
 */
package frog.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import frog.IdleState;
import frog.Spot;
import frog.plugin.Device;

import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DeviceDialogTest {

	private static void discoverAndConnect(DeviceDialog dd, Device d) throws Exception {
		JList list = null;
		// The dialog's list of found devices is the JList whose model is a DeviceList; if there
		// are several, the last one is used.
		for (JList l : Gui.all(dd, JList.class))
			if (l.getModel() instanceof DeviceList)
				list = l;
		DeviceList found = (DeviceList) list.getModel();
		// Discovery may take time, so Discover is clicked again on every poll until the device
		// appears.
		assertTrue(Spot.waitFor(() -> {
			Gui.click(Gui.find(dd, JButton.class, "Discover"));
			return found.contains(d);
		}));
		// Connect messages carry the id's last four characters. Counting them before and after
		// tells a new connect from an earlier one.
		String connected = d.id.substring(d.id.length() - 4) + ": connected";
		int before = Spot.count(connected);
		JList devices = list;
		// Selecting and clicking happen together on the event thread, so the click sees the
		// selection.
		Gui.onEdt(() -> {
			devices.setSelectedIndex(found.indexOf(d));
			Gui.find(dd, JButton.class, "Connect").doClick();
		});
		Spot.waitFor(() -> Spot.count(connected) > before);
	}

	/**
	 * With row 1 selected, inserting b above it moves the selection to 2, addAll moves it to 3,
	 * and removing row 1 brings it back to 2. Only row-level insert and remove events shift a
	 * selection this way.
	 */
	private static <T> void assertViewFollows(Vector<T> model, T a, T b) {
		JList view = new JList((ListModel) model);
		view.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		model.add(a);
		model.add(a);
		view.setSelectedIndex(1);
		model.insertElementAt(b, 1);
		assertEquals(2, view.getSelectedIndex());
		model.addAll(1, Collections.singleton(b));
		assertEquals(3, view.getSelectedIndex());
		model.remove(1);
		assertEquals(2, view.getSelectedIndex());
		// [a, b, a] remains after the adds and the removal.
		assertEquals(3, view.getModel().getSize());
	}

	@Test
	public void deviceAndFilterListsTellTheirViewsOnlyTheRowsThatChanged() {
		assertViewFollows(new DeviceList(), Spot.device(Spot.spot), Spot.device(Spot.spare));
		assertViewFollows(new FilterList(), new IdleState(1.2), new IdleState(0.5));
	}

	@Test
	public void aSpotSwitchedOffSwapsTheDialogBackAndTheTitleBarClosesIt() throws Exception {
		Gui.start();
		Device d = Spot.device(Spot.spare);
		User u = new User(3);
		SwingUtilities.invokeLater(() -> new DeviceDialog(u));
		DeviceDialog dd = Gui.window(DeviceDialog.class);
		JButton connect = Gui.find(dd, JButton.class, "Connect");
		discoverAndConnect(dd, d);
		assertEquals(d, u.getDevice());
		Spot.Recorder r = new Spot.Recorder();
		u.getSession().addSessionListener(r);
		// Switching the SPOT off must reach the session as one unexpected disconnect, clear the
		// user's device, and bring back the Connect button.
		Spot.spare.off();
		assertTrue(Spot.waitFor(() -> r.disconnects == 1));
		assertFalse(d.isConnected());
		assertNull(u.getDevice());
		assertTrue(Spot.waitFor(connect::isShowing));
		// A window-closing event does what the title bar's close button does, and the dialog must
		// end up disposed.
		Gui.onEdt(() -> dd.dispatchEvent(new WindowEvent(dd, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dd.isDisplayable());
	}

	@Test
	public void connectCalibrateDisconnectReconnectAndSetTheRate() throws Exception {
		Gui.start();
		Device d = Spot.device(Spot.spot);
		// Starts from a disconnected SPOT so the dialog opens on its Connect view.
		d.disconnect();
		User u = new User(2);
		SwingUtilities.invokeLater(() -> new DeviceDialog(u));
		DeviceDialog dd = Gui.window(DeviceDialog.class);
		JButton connect = Gui.find(dd, JButton.class, "Connect");
		// Nothing is discovered or selected yet, so Connect must leave the user without a device.
		Gui.onEdt(connect::doClick);
		assertNull(u.getDevice());
		assertTrue(connect.isShowing());

		discoverAndConnect(dd, d);
		assertEquals(d, u.getDevice());
		assertFalse(connect.isShowing());
		JTextField rate = Gui.all(dd, JTextField.class).get(0);
		// The first text field is the sample rate, expected to read 100 here.
		assertEquals("100", rate.getText());
		Gui.onEdt(Gui.find(dd, JButton.class, "Calibrate")::doClick);
		assertTrue(Spot.said("7E57: calibrate"));

		int goodbyes = Spot.count("7E57: goodbye");
		Gui.onEdt(Gui.find(dd, JButton.class, "Disconnect")::doClick);
		assertTrue(Spot.waitFor(() -> Spot.count("7E57: goodbye") > goodbyes));
		assertNull(u.getDevice());
		assertFalse(d.isConnected());
		assertTrue(connect.isShowing());
		discoverAndConnect(dd, d);
		assertEquals(d, u.getDevice());

		// Both bad rates keep the dialog open. Text that is not a number gives a Sample Rate
		// Error, and zero gives an I/O Exception.
		for (String bad : new String[] { "abc", "0" }) {
			Gui.onEdt(() -> rate.setText(bad));
			Gui.click(Gui.find(dd, JButton.class, "Close"));
			assertTrue(Gui.answer().startsWith(bad.equals("0") ? "I/O Exception" : "Sample Rate Error"));
			assertTrue(dd.isShowing());
		}
		Gui.onEdt(() -> rate.setText("50"));
		Gui.click(Gui.find(dd, JButton.class, "Close"));
		assertTrue(Spot.waitFor(() -> !dd.isShowing()));
		assertEquals(50, d.getSampleRate());
		// A valid rate closes the dialog and reaches both the device and the SPOT.
		assertTrue(Spot.said("7E57: sample rate 50"));
		// Drops the user's device so the shared SPOT is not left tied to this user's session.
		u.setDevice(null);
	}
}
