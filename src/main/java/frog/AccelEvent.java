package frog;

import frog.plugin.Device;

public class AccelEvent
{
    // store the Device
    private final Device device;
    // store the acceleration
    private final Accel3D acc;

    public AccelEvent(Device device)
    {
        this.device = device;
        acc = null;
    }

    /**
     * Constructor: Pass in the <code>Device</code> that has accelerated.
     */
    public AccelEvent(Device device, Accel3D accel)
    {
        this.device = device;
        this.acc = accel;
    }

    public Accel3D getAcceleration()
    {
        return acc;
    }

    public Device getDevice()
    {
        return device;
    }
}
