/*
 * Holds no state; the constructor only passes itself and a message to Log.out.
 */
package frog;

public class HMM
{
	public HMM()
	{
		Log.out(this, "Instantiated");
	}
}
