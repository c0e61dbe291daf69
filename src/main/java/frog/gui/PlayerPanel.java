/*
 * Shows one user's gesture library status and device in a titled box, subscribing to the user's
 * session and displaying the user's device through a DevicePanel. The device button opens a
 * DeviceDialog and then refreshes that display, and an unexpected disconnect clears it; the other
 * session callbacks are ignored.
 */
package frog.gui;

import frog.AccelEvent;
import frog.GestureModel;
import frog.SessionListener;
import frog.plugin.Device;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlayerPanel extends JPanel implements ActionListener, SessionListener {
	private static final long serialVersionUID = 1L;
	
	// buttons
	private final JButton btnDevice = new JButton("Device", new ImageIcon(FROGUI.configure)),
						  btnLoadLib = new JButton("Load New Library");
	
	// labels
	private final JLabel lblSessionStatus = new JLabel("Gesture Library Loaded: BasicShapes.frog");
	
	// sub-panels
	private final DevicePanel pnlDevice;
	
	// User associated with this panel
	private final User user;
	
	/**
	 * user must not be null, since its session and device are read here.
	 */
	public PlayerPanel(final User user) {
		super(new BorderLayout());
		
		this.user = user;
		user.getSession().addSessionListener(this);
		pnlDevice = new DevicePanel(user.getDevice());
		initPanel();
	}
	
	private void initPanel() {
		// Indexes start at 0, so user index 0 is titled Player 1.
		setBorder(BorderFactory.createTitledBorder("Player "+(user.getIndex()+1)));
		// This GridLayout replaces the BorderLayout given to super, stacking the library row above
		// the device row.
		setLayout(new GridLayout(2, 1));
		
		// creates gesture library panel
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		temp.add(lblSessionStatus);
		temp.add(btnLoadLib);
		add(temp);
		
		// creates device panel
		temp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		temp.add(pnlDevice);
		temp.add(btnDevice);
		add(temp);
		
		// listen for the device and library buttons
		btnDevice.addActionListener(this);
		btnLoadLib.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnDevice) {
			new DeviceDialog(user);
			// The display is reread from user.getDevice() after the dialog is created, so it shows
			// whatever device the user holds at that point.
			pnlDevice.setDevice(user.getDevice());
		}
	}
	
	@Override public void accelerationPerformed(AccelEvent e) {}
	@Override public void gestureComplete(boolean good, Device d) {}
	@Override public void gestureRecognized(GestureModel g) {}

	@Override
	public void unexpectedDisconnect(Device d) {
		pnlDevice.setDevice(null);
	}
}
