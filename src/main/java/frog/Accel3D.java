package frog;

import java.io.Serializable;

/**
 * One acceleration sample, in g, along the three axes.
 */
public class Accel3D implements Serializable
{
	private static final long serialVersionUID = 1L;

	private double x;
	private double y;
	private double z;

	public Accel3D(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	public double getMagnitude()
	{
		return Math.sqrt(x*x + y*y + z*z);
	}

	/**
	 * Euclidean distance between this vector and another one.
	 */
	public double distanceFrom(Accel3D a)
	{
		double dx = x - a.x;
		double dy = y - a.y;
		double dz = z - a.z;
		return Math.sqrt(dx*dx + dy*dy + dz*dz);
	}

	/**
	 * Adds another vector to this one, in place.
	 */
	public void add(Accel3D a)
	{
		x += a.x;
		y += a.y;
		z += a.z;
	}

	/**
	 * Scales this vector by a factor, in place.
	 */
	public void rescale(double factor)
	{
		x *= factor;
		y *= factor;
		z *= factor;
	}

	public double[] toArray()
	{
		return new double[] { x, y, z };
	}

	/**
	 * The form of the recording files: "(x, y, z)".
	 */
	public String toString()
	{
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
