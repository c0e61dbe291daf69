/*
 * Picks the gesture model with the highest posterior probability for a recorded gesture. Each
 * model's likelihood is multiplied by its prior and divided by the sum of those products over all
 * models. The winning posterior is kept for getLastProbability, and intermediate values are
 * printed to standard output.
 */
package frog;

import java.io.Serializable;
import java.util.Vector;

public class Bayesian implements Classifier, Serializable {

	private Vector<GestureModel> models;
	private double lastProb;

	public Bayesian(Vector<GestureModel> models) {
		this.models = models;
	}

	public GestureModel classify(Vector<Accel3D> gesture) {

		// The normalizer is the total of likelihood times prior, so the posteriors computed below
		// add up to one.
		double probSum = 0;

		for (int i = 0; i < models.size(); i++) {
			probSum = probSum + models.get(i).getProbability(gesture)
			* models.get(i).getDefaultProbability();
			System.out.println(probSum);
		}

		int index = -1;
		double recogProb = Integer.MIN_VALUE;

		for (int i = 0; i < models.size(); i++) {
			double tempProb = models.get(i).getProbability(gesture)
			* models.get(i).getDefaultProbability()/probSum;
			System.out.println(tempProb);
			// Strict greater-than means a tie keeps the earlier model in the vector.
			if (tempProb > recogProb) {
				recogProb = tempProb;
				index = i;
				System.out.println(models.get(index).getName() + " is better.");
			}
		}

		// A best posterior of zero or less yields null and leaves lastProb at its previous value.
		if (recogProb > 0) {
			lastProb = recogProb;
			System.out.println("Recognized Gesture " + models.get(index).getName() + " with prob " + lastProb);
			return models.get(index);
		}

		return null;

	}

	public double getLastProbability() {
		return lastProb;
	}

	public Vector<GestureModel> getModels() {
		return models;
	}
}
