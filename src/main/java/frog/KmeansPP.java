package frog;

import java.util.Random;
import java.util.Vector;

/**
 * Objects of this class allow the quantization of model of given acceleration
 * vectors from space to discrete space. The current implementation does not
 * allow for incremental training
 *
 *
 * Subclass of Kmeans
 *
 * In this class depending on whether we're using 14 or 18 means, we first run the
 * Kmeans++ algorithm to pick the initial means and then switch
 * to the regular Kmeans
 */
public class KmeansPP extends Kmeans  {

	private Vector<Accel3D> selectionPool;

	public KmeansPP (int numMeans, double threshold, Vector<Vector<Accel3D>> set) {
		super(numMeans, threshold, set);
		selectionPool = new Vector<Accel3D>();
	}

	/**
	 * Runs K-means++ algorithm
	 * Picks the initial means, for more information on the algorithm,
	 * see method comments
	 * Then continues to run K-means on these initial means
	 */
	@Override
	protected void initializeFourteen(){

		k = 14;
		oldMeans = new Accel3D[k]; 

		for(int i=0; i<k; i++ ){
			oldMeans[i] = new  Accel3D(0.0 , 0.0 , 0.0);
		}

		means = new Accel3D[k];
		pickMeans();
	}

	@Override
	protected void initializeEighteen(){
		k = 18;
		oldMeans = new Accel3D[k]; 

		for(int i=0; i<k; i++ ){
			oldMeans[i] = new  Accel3D(0.0 , 0.0 , 0.0);
		}

		means = new Accel3D[k];
		pickMeans();
	}

	/**
	 *  Randomly picks a first mean
	 *  Using this mean, calculate the distance from other acceleration vectors
	 *  and sum those 
	 *  Pick another mean from the sum and so on
	 *  see method comments for more detailed description of algorithm
	 */
	private void pickMeans () {

		selectionPool = new Vector<Accel3D>();

		for(int i=0; i<trainingSet.size(); i++){
			selectionPool.add(trainingSet.get(i));
		}

		Random rg = new Random(); 
		int index = rg.nextInt(selectionPool.size());

		means[0] = selectionPool.get(index); //Pick first vector
		selectionPool.remove(index);

		for(int i=1; i<k; i++){ //Number of iterations can be dependent on k

			double[] prob = new double[selectionPool.size()];
			double[] cdf = new double[selectionPool.size()];

			double totalDistance = 0;

			for(int j=0; j< selectionPool.size(); j++){

				Accel3D vec = selectionPool.get(j);

				double distance = Double.MAX_VALUE;

				for(int m = i-1; m >= 0; m--){

					double temp = vec.distanceFrom(means[m]);

					if( temp < distance ){
						distance = temp;
					}
				}

				totalDistance += distance;
				prob[j] = distance;

			}

			//Normalize by the distance of the whole pool
			for(int j = 0; j < prob.length; j++){
				prob[j] = prob[j]/totalDistance;
			}

			cdf[0] = prob[0];
			for(int j = 1; j < prob.length; j++){
				cdf[j] = cdf[j-1] + prob[j];
			}

			double pickMean = rg.nextDouble();
			index = -1;
			int j=0;
			boolean done = false;

			while(!done && (j < cdf.length)){
				if(pickMean < cdf[j]){
					index = j;
					done = true;
				}
				j++;
			}
			//Rounding may leave no match; fall back to the last vector
			if(index < 0){
				index = cdf.length - 1;
			}
			means[i] = selectionPool.get(index);
			selectionPool.remove(index);

		}
	}

}
