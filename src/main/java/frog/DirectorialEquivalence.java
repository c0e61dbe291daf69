/*
 * Drops accelerations that lie within a Euclidean distance threshold of the last accepted one, so
 * only samples that change enough are passed on. The reference starts at the origin and moves to
 * each accepted sample, which makes the filter stateful across calls.
 */
package frog;

public class DirectorialEquivalence implements Filter {

	private double threshold = 0.2;
	/**
	 * Holds the text form of the threshold for getParameters; setup updates both only when parsing
	 * succeeds.
	 */
	private String args = threshold + "";
	private Accel3D reference = new Accel3D(0, 0, 0);


	public DirectorialEquivalence(){}

	public DirectorialEquivalence(double thresholdValue){

		this.setup(thresholdValue + "");
	}

	public Accel3D filter(Accel3D acc) {

		if (acc == null) {
			return null;
		}
		else {
			double dx = acc.getX() - reference.getX();
			double dy = acc.getY() - reference.getY();
			double dz = acc.getZ() - reference.getZ();
			// Example: with reference (0,0,0), the sample (0.1,0.1,0.1) gives a difference of
			// about 0.173, below the default 0.2, so it is dropped.
			double difference = Math.sqrt(dx*dx + dy*dy + dz*dz);

			if (difference < threshold) {

				System.out.println("Deleted as difference between this and " + (float)reference.getX() + " " + (float)reference.getY() + " " + (float)reference.getZ() + " is " + (float)difference + " which is less than " + (float)threshold);
				return null;
			}

			else {
				// a new direction becomes the reference
				reference = acc;
				return acc;
			}
		}

	}


	@Override
	public String getName() {
		return "Directorial Equivalence";
	}

	@Override
	public String getParameters() {
		return args;
	}

	@Override
	public void setup(String args) {
		// On a parse failure the previous threshold and text stay in place.
		try {
			threshold = Double.parseDouble(args.trim());
			this.args = args;
		} catch (NumberFormatException ex) {
			System.out.println("Threshold could not be set to " + args);
		}
	}
}
