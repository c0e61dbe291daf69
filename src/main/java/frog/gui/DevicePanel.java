/*
 * Shows one device's status in a single label. setDevice can be called again later to switch
 * between the device's name with one image and the "No device" text with another.
 */
package frog.gui;

import frog.plugin.Device;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the status of one device: its name with a checkmark, or "No device".
 */
public class DevicePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel lblDevice = new JLabel();

	public DevicePanel(Device d) {
		add(lblDevice);
		setDevice(d);
	}

	public void setDevice(Device d) {
		if (d != null) {
			lblDevice.setIcon(icon(FROGUI.checkmark));
			lblDevice.setText(d.toString());
		} else {
			lblDevice.setIcon(icon(FROGUI.x));
			lblDevice.setText("No device");
		}
	}

	private static ImageIcon icon(Image image) {
		// A missing image leaves the label with no icon, rather than an ImageIcon built from null.
		return (image == null) ? null : new ImageIcon(image);
	}
}
