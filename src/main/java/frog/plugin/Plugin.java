/*
 * The operations Frog needs from one kind of accelerometer device. They cover discovery,
 * connecting and disconnecting, calibration, the sample rate, and a per-device filter list
 * addressed by integer index. Every per-device operation may throw IOException.
 */
package frog.plugin;

import java.io.IOException;
import java.util.Vector;

/**
 * A kind of accelerometer device that Frog can discover and talk to.
 */
public interface Plugin
{
	public void addFilter(Device device, int filter, String params) throws IOException;

	public void calibrate(Device device) throws IOException;

	public void connect(Device device) throws IOException;

	public void disconnect(Device device) throws IOException;

	public void disconnectAll() throws IOException;

	/**
	 * Devices found are put into the vector passed in; nothing is returned.
	 */
	public void discover(Vector<Device> devices) throws IOException;

	public String[] getActiveFilters(Device device) throws IOException;

	public String[] getAvailFilters();

	public int getSampleRate(Device device) throws IOException;

	public void removeFilter(Device device, int index) throws IOException;

	public void resetFilters(Device device) throws IOException;

	public void setSampleRate(Device device, int rate) throws IOException;
}
