package frog.gui;

import frog.AccelEvent;
import frog.Frog;
import frog.Session;
import frog.plugin.Device;
import frog.plugin.DeviceListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * One of the users of FROGUI, with a session and the device that feeds it.
 */
public class User implements DeviceListener {

	private final int index;
	private Session session = Frog.newSession();
	private Device device = null;

	public User(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getUserName() {
		return "User " + (index + 1);
	}

	public Session getSession() {
		return session;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Disconnects the old device and connects the new one, with the session listening to it.
	 * A failed connect leaves the user with no device.
	 */
	public void setDevice(Device d) throws IOException {
		device = null;
		session.setDevice(d, true);
		if (d != null) {
			d.addDeviceListener(this);
		}
		device = d;
	}

	/**
	 * The old session lets the device go and the new one takes it, without disconnecting.
	 */
	public void setSession(Session s) throws IOException {
		session.setDevice(null, false);
		session = s;
		session.setDevice(device, false);
	}

	/**
	 * Sets a session loaded from a file written by saveSession.
	 */
	public void setSession(File f) throws IOException {
		Session s = Frog.newSession();
		s.load(f);
		setSession(s);
	}

	/**
	 * Builds the session's classifier and writes the session to a file.
	 */
	public void saveSession(File f) throws IOException {
		session.save();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		try {
			out.writeObject(session);
		} finally {
			out.close();
		}
	}

	public void accelerationPerformed(AccelEvent e) {
	}

	public void gestureComplete(boolean good, Device d) {
	}

	/**
	 * A device lost this way is forgotten.
	 */
	public void unexpectedDisconnect(Device d) {
		device = null;
	}
}
