/*
 * Modal dialog that lets one user connect a device, calibrate it, set its sample rate and manage
 * gesture filters. The left side shows either a discovery panel when no device is connected or a
 * connected-device panel; connect, disconnect and unexpectedDisconnect swap between the two. The
 * available-filter list holds the library filters from Frog.availFilters followed by the device's
 * own filters. The used-filter list holds the device-active filters first and the session filters
 * after them, and the add and remove handlers turn list rows into device or session indices using
 * these two block sizes.
 */
package frog.gui;

import frog.AccelEvent;
import frog.Filter;
import frog.Frog;
import frog.Log;
import frog.plugin.Device;
import frog.plugin.DeviceListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * DeviceDialog is a modal window that provides an easy way for the user to connect to a device and set up various devices.
 */
public class DeviceDialog extends JDialog implements ActionListener, DeviceListener, WindowListener {
	private static final long serialVersionUID = 1L;
	private final JButton btnCalibrate = new JButton("Calibrate");
	private final JButton btnConnect = new JButton("Connect");
	private final JButton btnDiscover = new JButton("Discover");
	private final JButton btnAddFilter = new JButton(">>");
	private final JButton btnRemoveFilter = new JButton("<<");
	private final JButton btnClose = new JButton("Close");
	private final JButton btnDisconnect = new JButton("Disconnect");
	private final JLabel lblDevAvail = new JLabel("Devices available");
	private final JLabel lblFiltersAvail = new JLabel("Filters available");
	private final JLabel lblFiltersUsed = new JLabel("Filters in Use");
	private final JLabel lblSampleRate = new JLabel("Sample Rate:");
	private JTextField txtSampleRate = new JTextField("", 10);
	private final DeviceList deviceModel = new DeviceList();
	/**
	 * The cast selects the JList constructor that takes a ListModel, so the list shows whatever
	 * the discovery process puts into deviceModel.
	 */
	private final JList deviceList = new JList((ListModel) deviceModel);
	private final DefaultListModel availFilter = new DefaultListModel();
	private final JList availFilterList = new JList(availFilter);
	private final DefaultListModel usedFilter = new DefaultListModel();
	private final JList usedFilterList = new JList(usedFilter);
	private final JPanel pnlMain = new JPanel(new BorderLayout());
	private final JPanel pnlDevice = new JPanel(new BorderLayout());
	private final JPanel pnlConnected = new JPanel(new BorderLayout());
	private final JPanel pnlFilters = new JPanel(new BorderLayout());
	private final DevicePanel pnlStatus;
	private User user = null;
	/**
	 * This is the number of library filters. An available-list row at or above it is an on-device
	 * filter at index row minus offset; for example, with 3 library filters, row 4 is device
	 * filter 1.
	 */
	private final int onboardFilterOffset = Frog.availFilters.length;

	/**
	 * Creates a DeviceDialog for the given user and shows it.
	 * 
	 * @param u
	 *            the user working with this device; must not be null
	 */
	public DeviceDialog(User u) {
		// The dialog is modal and owned by the shared frame, so the setVisible(true) at the end of
		// this constructor blocks until the dialog is hidden.
		super(FROGUI.frame, "Device Connection and Set up", true);
		if (u == null) {
			throw new IllegalArgumentException("Cannot create a DeviceDialog with a null user!");
		}

		add(pnlMain);
		setSize(700, 270);
		user = u;
		pnlStatus = new DevicePanel(user.getDevice());

		// The sample rate is prefilled only for a connected device; if reading it fails, the
		// failure is logged and the field stays empty.
		if (user.getDevice() != null) {
			try {
				int sampleRate = user.getDevice().getSampleRate();
				txtSampleRate.setText(sampleRate + "");
			} catch (IOException ex) {
				Log.out(FROGUI.getInstance(), "Could not get the sample rate");
			}
		}

		initPanel();
		setVisible(true);

	}

	private void initPanel() {
		btnCalibrate.addActionListener(this);
		btnDiscover.addActionListener(this);
		btnConnect.addActionListener(this);
		btnDisconnect.addActionListener(this);
		btnClose.addActionListener(this);
		btnAddFilter.addActionListener(this);
		btnRemoveFilter.addActionListener(this);
		// The title-bar close button runs windowClosing, as Close does.
		addWindowListener(this);

		pnlMain.setLayout(new BorderLayout());
		pnlMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// The prototype value fixes the cell width at 20 characters instead of measuring every
		// entry.
		deviceList.setPrototypeCellValue("12345678901234567890");
		JScrollPane scroller = new JScrollPane(deviceList);
		pnlDevice.add(lblDevAvail, BorderLayout.NORTH);
		pnlDevice.add(scroller, BorderLayout.CENTER);
		JPanel temp = new JPanel(new GridLayout(2, 1));
		JPanel temp2 = new JPanel();
		temp2.add(btnDiscover);
		temp.add(temp2);
		temp2 = new JPanel();
		temp2.add(btnConnect);
		temp.add(temp2);
		temp2 = new JPanel(new BorderLayout());
		temp2.add(temp, BorderLayout.NORTH);
		pnlDevice.add(temp2, BorderLayout.EAST);
		pnlDevice.setBorder(BorderFactory.createTitledBorder("Device"));

		pnlConnected.setBorder(BorderFactory.createTitledBorder("Device"));
		pnlConnected.add(pnlStatus, BorderLayout.CENTER);
		temp = new JPanel(new FlowLayout());
		temp2 = new JPanel(new GridLayout(2, 1));
		temp.add(btnDisconnect);
		temp.add(btnCalibrate);
		temp2.add(temp);
		temp = new JPanel(new FlowLayout());
		temp.add(lblSampleRate);
		temp.add(txtSampleRate);
		temp2.add(temp);
		pnlConnected.add(temp2, BorderLayout.SOUTH);

		availFilterList.setPrototypeCellValue("1234567890123456789012345");
		usedFilterList.setPrototypeCellValue("1234567890123456789012345");
		pnlFilters.setBorder(BorderFactory.createTitledBorder("Filters"));
		temp = new JPanel(new BorderLayout());
		temp.add(lblFiltersAvail, BorderLayout.NORTH);
		scroller = new JScrollPane(availFilterList);
		temp.add(scroller, BorderLayout.CENTER);
		pnlFilters.add(temp, BorderLayout.WEST);
		temp = new JPanel(new BorderLayout());
		temp.add(lblFiltersUsed, BorderLayout.NORTH);
		scroller = new JScrollPane(usedFilterList);
		temp.add(scroller, BorderLayout.CENTER);
		pnlFilters.add(temp, BorderLayout.EAST);
		temp2 = new JPanel(new GridLayout(2, 1));
		temp = new JPanel();
		temp.add(btnAddFilter);
		temp2.add(temp);
		temp = new JPanel();
		temp.add(btnRemoveFilter);
		temp2.add(temp);
		temp = new JPanel(new BorderLayout());
		temp.setBorder(BorderFactory.createEmptyBorder(0, 5, 25, 5));
		temp.add(temp2, BorderLayout.SOUTH);
		pnlFilters.add(temp, BorderLayout.CENTER);

		for (Class<?> filter : Frog.availFilters) {
			String name = filter.getName();
			// This keeps only the simple class name; when the name has no dot, lastIndexOf returns
			// -1 and the whole name is kept.
			name = name.substring(name.lastIndexOf('.') + 1);
			availFilter.addElement(name);
		}

		if (user.getDevice() != null) {
			// The dialog registers as a device listener so unexpectedDisconnect can swap the
			// panels back; windowClosing removes it again.
			user.getDevice().addDeviceListener(this);
			pnlMain.add(pnlConnected, BorderLayout.WEST);

			// On-device filters are appended after the library filters, which is the layout
			// onboardFilterOffset relies on.
			for (String deviceFilter : user.getDevice().getAvailFilters()) {
				availFilter.addElement(deviceFilter + " (on device)");
			}

			try {
				// Device-active filters go first in the used list and session filters follow; the
				// remove handler maps rows by this order.
				for (String activeName : user.getDevice().getActiveFilters()) {
					usedFilter.addElement(activeName + " (on device)");
				}
			} catch (IOException ex) {
				Log.out(FROGUI.getInstance(), "Could not get active filters");
			}

			for (Filter f : user.getSession().getActiveFilters()) {
				if (f != null) {
					usedFilter.addElement(f.getName());
				}
			}
		} else {
			pnlMain.add(pnlDevice, BorderLayout.WEST);
		}
		pnlMain.add(pnlFilters, BorderLayout.CENTER);
		temp = new JPanel();
		temp.add(btnClose);
		pnlMain.add(temp, BorderLayout.SOUTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnDiscover) {
			FROGUI.frog.discover(deviceModel);
		} else if (source == btnConnect) {
			// The selected index is -1 when no row is selected.
			int i = deviceList.getSelectedIndex();
			Device device = null;
			try {
				device = deviceModel.get(i);
				System.out.println("User " + user.getIndex() + " Device = " + device.id);
				user.setDevice(device);
				pnlStatus.setDevice(user.getDevice());
				// As when the dialog opens with a device, it listens for an unexpected disconnect.
				device.addDeviceListener(this);
				for (String filterName : device.getAvailFilters()) {
					availFilter.addElement(filterName + " (on device)");
				}
				// The discovery panel is swapped out for the connected panel; the validate and
				// repaint at the end of actionPerformed apply the change.
				pnlMain.remove(pnlDevice);
				pnlMain.add(pnlConnected, BorderLayout.WEST);
				// The device is connected by now, so a failure to read its rate or its active
				// filters is only logged, as when the dialog opens. The used list is rebuilt in the
				// order the remove handler maps rows by: device-active filters, then session filters.
				try {
					usedFilter.removeAllElements();
					for (String activeName : device.getActiveFilters()) {
						usedFilter.addElement(activeName + " (on device)");
					}
					for (Filter f : user.getSession().getActiveFilters()) {
						if (f != null) {
							usedFilter.addElement(f.getName());
						}
					}
					txtSampleRate.setText(user.getDevice().getSampleRate() + "");
				} catch (IOException ex) {
					Log.out(FROGUI.getInstance(), "Could not get the active filters or the sample rate");
				}
			} catch (ArrayIndexOutOfBoundsException ex) {
				System.err.println(ex);
				System.out.println("i was " + i);
				if (device != null) {
					// The user is detached from the device's listeners before returning, and the
					// panels stay as they were.
					device.removeDeviceListener(user);
				}
				return;
			} catch (IOException ex) {
				device.removeDeviceListener(user);
				System.err.println("IO Exception connecting to device. " + ex);
				JOptionPane.showMessageDialog(this, "Failed to connect to device " + device.getShortName(), "Failed to connect", JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == btnDisconnect) {
			try {
				// Setting the device to null disconnects it. Both filter lists are then rebuilt
				// from the library and session filters only, since the device's own filters no
				// longer apply.
				user.setDevice(null);
				pnlStatus.setDevice(user.getDevice());
				pnlMain.remove(pnlConnected);
				pnlMain.add(pnlDevice, BorderLayout.WEST);
				// Discovered devices are cleared, so the user must discover again before
				// reconnecting.
				deviceModel.clear();
				availFilter.removeAllElements();
				usedFilter.removeAllElements();
				for (Class<?> filter : Frog.availFilters) {
					String name = filter.getName();
					name = name.substring(name.lastIndexOf('.') + 1);
					availFilter.addElement(name);
				}
				for (Filter f : user.getSession().getActiveFilters()) {
					if (f != null) {
						usedFilter.addElement(f.getName());
					}
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this, "Could not disconnect from this device. Reason given:\n" + ex.getMessage(), "I/O Exception", JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == btnCalibrate) {
			try {
				user.getDevice().calibrate();
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Unable to calibrate the device. Reason given:\n" + ex.getMessage(), "Calibration Failed", JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == btnClose) {
			try {
				if (user.getDevice() != null) {
					// The sample rate is applied only while a device is connected. Non-numeric
					// text or an I/O failure shows an error and keeps the dialog open.
					String sSampleRate = txtSampleRate.getText();
					int sampleRate = Integer.parseInt(sSampleRate);
					System.out.println("Setting sampling rate");
					user.getDevice().setSamplingRate(sampleRate);
				}
				// Calling windowClosing directly runs the same cleanup as closing the window:
				// removing the listener, hiding the dialog and disposing it.
				windowClosing(null);
			} catch (NullPointerException ex) {
				System.err.println(ex);
				ex.printStackTrace();
				windowClosing(null);
			} catch (NumberFormatException ex) {
				System.err.println(ex);
				JOptionPane.showMessageDialog(FROGUI.frame, "Invalid sample rate", "Sample Rate Error",
						JOptionPane.ERROR_MESSAGE);
			} catch (IOException ex) {
				System.err.println(ex);
				JOptionPane.showMessageDialog(FROGUI.frame, "Could not set sample rate. Reason given:\n" + ex,
						"I/O Exception", JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == btnAddFilter) {
			// On-device and session filters alike need a connected device here, because the
			// used-list layout depends on the device's active filters.
			if (user.getDevice() == null) {
				JOptionPane.showMessageDialog(this, "Please connect to a device first.", "Device Not Connected",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			try {
				int i = availFilterList.getSelectedIndex();
				if (i < 0) {
					return;
				}
				String parameter = JOptionPane.showInputDialog(this,
						"Enter comma-separated parameters for this filter:", "Filter Parameter Input",
						JOptionPane.QUESTION_MESSAGE);
				if (parameter == null) {
					return;
				}
				// Example: with 3 library filters, selecting row 4 adds device filter 1 with the
				// entered parameters.
				if (i >= onboardFilterOffset) {
					int j = i - onboardFilterOffset;
					user.getDevice().addFilter(j, parameter);
					// The new entry is inserted as the last row of the device block, ahead of any
					// session filters; with 2 device-active filters after the add, it lands at row
					// 1.
					int index = user.getDevice().getActiveFilters().length - 1;
					usedFilter.add(index, availFilter.elementAt(i));
				} else {
					// The filter class is created through its no-argument constructor and set up
					// from the comma-separated text; any failure, including bad parameters, ends
					// in the error dialog below.
					Filter filter = (Filter) Frog.availFilters[i].newInstance();
					filter.setup(parameter);
					user.getSession().addFilter(filter);
					// Session filters always append at the end of the used list, after the device
					// block.
					usedFilter.addElement(filter.getName());
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Could not add a filter. Reason given:\n" + ex, "Filter Error",
						JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
			}
		} else if (source == btnRemoveFilter) {
			int i = usedFilterList.getSelectedIndex();
			if (i < 0) {
				return;
			}
			try {
				// Example: with 2 device-active filters, rows 0 and 1 remove device filters, and
				// row 3 removes session filter 1. Without a device every row is a session filter.
				int onDevice = user.getDevice() == null ? 0 : user.getDevice().getActiveFilters().length;
				if (i < onDevice) {
					user.getDevice().removeFilter(i);
					usedFilter.remove(i);
				} else {
					int j = i - onDevice;
					user.getSession().removeFilter(j);
					usedFilter.remove(i);
				}
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Couldn't remove filter. Reason given:\n" + ex, "Filter Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		// These calls refresh the layout after panel swaps and list changes made by any of the
		// branches above.
		validate();
		repaint();
	}

	@Override
	public void accelerationPerformed(AccelEvent e) {
	}

	@Override
	public void gestureComplete(boolean good, Device d) {
	}

	@Override
	public void unexpectedDisconnect(Device d) {
		// After an unexpected disconnect, only the panels and the discovered-device list are
		// reset, on the event thread; the filter lists keep their entries.
		SwingUtilities.invokeLater(() -> {
			pnlMain.remove(pnlConnected);
			pnlMain.add(pnlDevice, BorderLayout.WEST);
			deviceModel.clear();
			validate();
			repaint();
		});
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The device listener is removed before disposing so the device stops calling back into a
		// closed dialog.
		if (user.getDevice() != null) {
			user.getDevice().removeDeviceListener(this);
		}
		setVisible(false);
		dispose();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}
}
