package frog.plugin;

import frog.Accel3D;
import frog.AccelEvent;
import frog.Log;

import java.io.IOException;
import java.util.Vector;

/**
 * Class representing a single Accelerometer Device 
 */
public final class Device
{
	private final Vector<DeviceListener> listeners = new Vector<DeviceListener>();
	private boolean connected = false;			// whether we're connected or not

	/** The device's Bluetooth address (or at least its unique ID) */
	public final String id;
	/** Owning plugin */
	private final Plugin plugin;
	/** The type of this device */
	public final String type;

	/** This device's short name (the part of the address that is usually displayed) */
	private String shortName;



	/**
	 * Creates a device with no short name -- it shows up as the long name.
	 * 
	 * @param id The address of this device
	 * @param type The type of this device
	 * @param plugin The owning plugin for this device
	 */
	public Device(String id, String type, Plugin plugin) {
		this.id = id;
		this.type = type;
		this.plugin = plugin;
		shortName = id;
	}
	/**
	 * Creates a device with a long name and a short name.
	 * 
	 * @param id The address of this device
	 * @param type The type of this device
	 * @param shortName The short name of this device (just tells Frog what to
	 * display to the user)
	 * @param plugin The owning plugin for this device
	 */
	public Device(String id, String type, String shortName, Plugin plugin) {
		this(id, type, plugin);
		this.shortName = shortName;
	}

	/**
	 * Adds a filter (such as the Threshold filter) to be implemented for this
	 * device
	 * 
	 * @param id The ID of the filter
	 * @param params The parameters for the filter
	 * @throws IOException I/O Error occurred in the plugin
	 */
	public void addFilter(int id, String params) throws IOException {
		plugin.addFilter(this, id, params);
	}

	/**
	 * This method associates a listener with this DeviceListener. This only
	 * needs to be called if a user needs this DL to listen to a Device.
	 * 
	 * @param dl DeviceListener to poll gestures from
	 */
	public void addDeviceListener(DeviceListener dl) {
		if (dl != null && !listeners.contains(dl))
			listeners.add(dl);
	}

	/**
	 * Forces a calibration on the device.
	 * 
	 * @throws IOException
	 */
	public void calibrate() throws IOException {
		plugin.calibrate(this);
	}

	/**
	 * Causes this Device to be connected to the rest of the system.
	 * 
	 * @throws IOException I/O Error occurred in the plugin.
	 */
	public void connect(DeviceListener dl) throws IOException {
		if (connected == false) {
			plugin.connect(this);	// plugin should protect against multiple connects
			connected = true;
		}
		if (dl != null && !listeners.contains(dl))
			listeners.add(dl);
	}

	/**
	 * Tells the plugin that this device is to be disconnected
	 * 
	 * @throws IOException I/O Error occurred in the plugin
	 */
	public void disconnect() throws IOException {
		plugin.disconnect(this);
		connected = false;
		listeners.removeAllElements();
	}

	/**
	 * Compares two Devices
	 * 
	 * @param obj Object to compare to
	 * @return Whether the Devices are equal (their IDs and types are the same)
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Device) {
			Device d = (Device) obj;
			if (this.id.equals(d.id) && this.type.equals(d.type))
				return true;
		}
		return false;
	}

	/**
	 * @return A hash code that equal Devices share (from their IDs and types)
	 */
	public int hashCode() {
		return id.hashCode() * 31 + type.hashCode();
	}

	/**
	 * Returns the filters for this device
	 * 
	 * @return The filters
	 * @throws IOException
	 */
	public String[] getActiveFilters() throws IOException {
		return plugin.getActiveFilters(this);
	}

	/**
	 * Returns all filters available on this device
	 * 
	 * @return String array containing the name of the filters
	 */
	public String[] getAvailFilters() {
		return plugin.getAvailFilters();
	}

	/**
	 * Gets this Device's sampling rate
	 * 
	 * @return The sampling rate
	 * @throws IOException
	 */
	public int getSampleRate() throws IOException {
		return plugin.getSampleRate(this);
	}

	/**
	 * Gets the shortName of this Device. If none was supplied, it is the long
	 * name (for example, "00:1C:21".
	 * 
	 * @return This Device's shortName
	 */
	public String getShortName() {
		return shortName;
	}

	/**
	 * Checks if this Device is connected
	 * 
	 * @return Whether this Device is connected or not
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Notifies all DeviceListeners of an Acceleration, encapsulating the
	 * accelerometer data in an AccelEvent.
	 * 
	 * @param a The Accel3D containing the accelerometer data
	 */
	public void notifyAcceleration(Accel3D a) {
		AccelEvent e = new AccelEvent(this, a);
		for (DeviceListener dl : new Vector<DeviceListener>(listeners))
			dl.accelerationPerformed(e);		
		if (Log.logXYZ)
			Log.out(this, a.toString());
	}

	/**
	 * Notifies all DeviceListeners of an unexpected Device disconnect.
	 */
	public void notifyDisconnect() {
		connected = false;
		for (DeviceListener dl : new Vector<DeviceListener>(listeners)) {
			dl.unexpectedDisconnect(this);
		}
		listeners.removeAllElements();
	}

	/**
	 * Notifies all DeviceListeners of the end of a gesture.
	 * 
	 * @param complete Whether the gesture is complete or not.
	 */
	public void notifyGestureEnd(boolean complete) {
		for (DeviceListener dl : new Vector<DeviceListener>(listeners)) {
			dl.gestureComplete(complete, this);
		}
		if (Log.logXYZ)
			Log.out(this, "End Of Gesture ("+complete+")");
	}

	/**
	 * Can tell this Device that it should stop listening
	 * @param dl
	 */
	public void removeDeviceListener(DeviceListener dl)
	{
		if (dl != null) {
			listeners.remove(dl);
		}
	}

	/**
	 * Removes the filter on the Device that corresponds to the index
	 * @param index
	 * @throws IOException 
	 */
	public void removeFilter(int index) throws IOException {
		plugin.removeFilter(this, index);
	}

	/**
	 * Resets all filters on this Device (all filters are no longer active)
	 * @throws IOException 
	 */
	public void resetFilters() throws IOException {
		plugin.resetFilters(this);
	}

	/**
	 * Sets the sampling rate to a certain value in times per second.
	 * 
	 * @param rate New sampling rate
	 */
	public void setSamplingRate(int rate) throws IOException {
		plugin.setSampleRate(this, rate);
	}

	/**
	 * Sets a new shortName for this device
	 * 
	 * @param name New name for this device
	 */
	public void setShortName(String name) {
		shortName = name;
	}

	/**
	 * Overrides default toString method
	 * 
	 * @return Device type and its short name (a full toString of this Device
	 * would mean passing all of this object's variables around)
	 */
	public String toString() {
		if (shortName != null)
			return type + ": " + shortName;
		else
			return type + ": " + id;
	}

}
