package frog;

import java.util.Vector;

/**
 * Objects of this class allow the quantization of model of given acceleration
 * vectors from space to discrete space. The current implementation does not
 * allow for incremental training
 */

public class Kmeans implements Quantizer {

	protected int k;
	private double threshold;

	protected Accel3D[] oldMeans;

	protected Accel3D[] means;

	protected Vector<Vector<Accel3D>> set; //List of Accels to classify

	protected Vector<Accel3D> trainingSet;
	private Accel3D[] vectorSum; //Stores Accel vectors from each cluster
	private int[] vectorCount; //How many vectors per cluster

	/**
	 * Creates new Kmeans object
	 * @param numMeans Number of means/symbols per gesture
	 * @param threshold Largest change of a mean at which training stops
	 * @param in Training instances to quantize
	 */
	public Kmeans(int numMeans, double threshold, Vector<Vector<Accel3D>> in) {

		set = in;

		System.out.println("|Input| = "+in.size() );
		System.out.println("|Set| = "+set.size());

		this.threshold = threshold;

		this.trainingSet = new Vector<Accel3D>();

		for(int i=0; i<set.size(); i++){
			Vector<Accel3D> instance = set.get(i);
			System.out.println("|Instance "+i+"| = "+instance.size());
			for(int j=0; j<instance.size(); j++) {
				trainingSet.add(instance.get(j));
			}
		}

		System.out.println("|Training set| = "+trainingSet.size());
		if (numMeans == 18) {
			initializeEighteen();
		} else {
			initializeFourteen();
		}

		trainMeans();
		//Want to discard used memory, don't need anymore anyway because
		//translating only uses means
		oldMeans = null;
		set = null;
		trainingSet = null;
		vectorSum = null;
		vectorCount = null;
		System.gc();
	}

	/**
	 * Translates Acceleration vector to a symbol (From 0 to k-1)
	 * @param acc
	 */
	public int translate (Accel3D acc) {
		return closestMean(acc);
	}

	/**
	 * Returns the number of means in the quantizer
	 */
	public int getNumMeans() {
		return k;
	}

	@Override
	public int size() {
		return k;
	}

	/**
	 * Returns the means
	 */
	public Accel3D[] getMeans() {
		return means;
	}

	/**
	 * Initializes the means to the 18 direction vectors, training will be
	 * applied after.
	 */
	protected void initializeEighteen () {
		k=18;

		oldMeans = new Accel3D[k];
		for(int i = 0; i < k; i++ ){
			oldMeans[i] = new Accel3D(0.0 , 0.0, 0.0);
		}

		means = new Accel3D[k];
		means[0] = new Accel3D( 1 , 0 , 0 );
		means[1] = new Accel3D( 0 , 1 , 0 );
		means[2] = new Accel3D( 0 , 0 , 1 );
		means[3] = new Accel3D( -1 , 0 , 0 );
		means[4] = new Accel3D( 0 , -1 , 0 );
		means[5] = new Accel3D( 0 , 0 , -1 );
		means[6] = new Accel3D( 1/Math.sqrt(2), 1/Math.sqrt(2), 0 );
		means[7] = new Accel3D( -1/Math.sqrt(2) , 1/Math.sqrt(2) , 0 );
		means[8] = new Accel3D( 1/Math.sqrt(2) , -1/Math.sqrt(2) , 0 );
		means[9] = new Accel3D( -1/Math.sqrt(2) , -1/Math.sqrt(2) , 0 );
		means[10] = new Accel3D(0 , -1/Math.sqrt(2) , 1/Math.sqrt(2) );
		means[11] = new Accel3D(0 , -1/Math.sqrt(2) , -1/Math.sqrt(2) );
		means[12] = new Accel3D(0 , 1/Math.sqrt(2) , -1/Math.sqrt(2) );
		means[13] = new Accel3D(0 , 1/Math.sqrt(2) , 1/Math.sqrt(2) );
		means[14] = new Accel3D(-1/Math.sqrt(2) , 0 , 1/Math.sqrt(2) );
		means[15] = new Accel3D(-1/Math.sqrt(2) , 0 , -1/Math.sqrt(2) );
		means[16] = new Accel3D(1/Math.sqrt(2) , 0 , -1/Math.sqrt(2) );
		means[17] = new Accel3D(1/Math.sqrt(2) , 0 , 1/Math.sqrt(2) );

	}

	/**
	 * Initializes the means to the 14 direction vectors, training will be
	 * applied after.
	 */
	protected void initializeFourteen () {

		k=14;

		oldMeans = new Accel3D[k];
		for(int i = 0; i < k; i++ ){
			oldMeans[i] = new Accel3D(0.0 , 0.0, 0.0);
		}

		means = new Accel3D[k];
		means[0] = new Accel3D(1 , 0 , 0);
		means[1] = new Accel3D(0 , 1 , 0);
		means[2] = new Accel3D(0 , 0 , 1);
		means[3] = new Accel3D(-1 , 0 , 0);
		means[4] = new Accel3D(0 , -1 , 0);
		means[5] = new Accel3D(0 , 0 ,-1);
		means[6] = new Accel3D(1/Math.sqrt(2) , 1/Math.sqrt(2) , 0	);
		means[7] = new Accel3D(-1/Math.sqrt(2) , 1/Math.sqrt(2) , 0);
		means[8] = new Accel3D( 1/Math.sqrt(2) , -1/Math.sqrt(2) , 0	);
		means[9] = new Accel3D( -1/Math.sqrt(2) , -1/Math.sqrt(2) , 0	);
		means[10] = new Accel3D( 0 , -1/Math.sqrt(2) , 1/Math.sqrt(2));
		means[11] = new Accel3D( 0 , -1/Math.sqrt(2) , -1/Math.sqrt(2));
		means[12] = new Accel3D( 0 , 1/Math.sqrt(2) , -1/Math.sqrt(2) );
		means[13] = new Accel3D( 0 , 1/Math.sqrt(2) , 1/Math.sqrt(2) );

	}



	/**
	 * Runs K-Means algorithm
	 * Classifies training data and gradually modifies the means
	 * against the classified set until the means converge to some threshold
	 */
	private void trainMeans() {

		vectorSum = new Accel3D[k];
		for(int i=0; i<k; i++ ) 
			vectorSum[i] = new  Accel3D(0.0 , 0.0 , 0.0);
		vectorCount = new int[k];  // nk in ML

		boolean done = false;

		while(!done) {

			for(int i=0; i<trainingSet.size(); i++){
				Accel3D vec = trainingSet.get(i);

				int index = closestMean(vec);

				vectorSum[index].add(vec);
				vectorCount[index]++;
			}

			for(int c=0; c < k; c++){
				oldMeans[c] = means[c];
				int groupSize = vectorCount[c];

				if(groupSize > 0){
					//if no data points then just new mean = old mean
					vectorSum[c].rescale(1.0/vectorCount[c]);
					means[c] = vectorSum[c];
				} 

				vectorSum[c] = new Accel3D(0.0,0.0,0.0);
				vectorCount[c] = 0;
			}

			double maxChange = 0;
			for(int d=0; d<means.length; d++){
				double change = means[d].distanceFrom(oldMeans[d]);
				if(change > maxChange){
					maxChange = change;
				}
			}

			if(maxChange < this.threshold)
				done = true;

			System.out.println();
		}

	}

	/**
	 * Used to find the mean that is the closest to a given vector
	 */
	private int closestMean(Accel3D acc) { 

		double min = Integer.MAX_VALUE;
		double dist = min;
		int closestMean = -1;

		for(int i=0; i < k; i++){
			dist = acc.distanceFrom(means[i]);
			if(dist < min){
				min = dist;
				closestMean = i;
			}
		}

		return closestMean;
	}

}
