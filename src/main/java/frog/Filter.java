package frog;

import java.io.Serializable;

/**
 * A filter on acceleration samples, applied by a Session before a sample is recorded.
 */
public interface Filter extends Serializable
{
	/**
	 * @return the sample, or null to drop it
	 */
	public Accel3D filter(Accel3D acc);

	public String getName();

	public String getParameters();

	public void setup(String args);
}
