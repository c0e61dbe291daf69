package frog.plugin;

import frog.AccelEvent;

/**
 * Listens to a Device for its samples, gesture ends and unexpected disconnects.
 */
public interface DeviceListener
{
	public void accelerationPerformed(AccelEvent e);

	public void gestureComplete(boolean good, Device d);

	public void unexpectedDisconnect(Device d);
}
