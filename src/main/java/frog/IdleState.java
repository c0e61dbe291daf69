package frog;

/**
 * This class is used to filter out acceleration values when not enough movement energy is going on.
 *
 */
public class IdleState implements Filter
{
	private double threshold = 1.20;
	private String args = threshold + "";
	
	public IdleState()
	{
		
	}
	
	public IdleState(double thres)
	{
		this.setup(thres + "");
	}

	/**
	 *  Eliminates values with low magnitude by returning null without performing other filtering operations
	 */
	@Override
	public Accel3D filter(Accel3D acc) {
		if (acc == null)
			return null;
		
		if (acc.getMagnitude() < threshold)
		{
			System.out.println("Deleted as magnitude is less than " + (float)threshold);
			return null;
		}
		else
			return acc;
	}
	
	@Override
	public String getName()
	{
		return "Idle State";
	}

	@Override
	public String getParameters() {
		return args;
	}

	@Override
	public void setup(String args) {
		try
		{
			threshold = Double.parseDouble(args);
			this.args = args;
		}
		catch (NumberFormatException ex)
		{
			System.out.println("Could not set IdleState threshold to " + args);
		}
	}
}
