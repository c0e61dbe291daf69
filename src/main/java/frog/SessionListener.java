package frog;

import frog.plugin.Device;

/**
 * Told by a Session of its samples, gesture ends, recognised gestures and disconnects.
 */
public interface SessionListener
{
	public void accelerationPerformed(AccelEvent e);

	public void gestureComplete(boolean good, Device d);

	public void unexpectedDisconnect(Device d);

	public void gestureRecognized(GestureModel g);
}
