package frog;

import java.util.Vector;

/**
 * A generic interface that gestures must implement.<br>
 * @see frog.GestureHMM
 *
 */
public interface GestureModel
{
	/**
	 * Calculates the probability that a feature instance belongs to this gesture model.
	 * @param instance
	 * @return
	 */
	public double getProbability(Vector<Accel3D> instance);
	
	/**
	 * Returns the gesture model's normalized default probability, used for calculating threshold (for training)
	 * @return
	 */
	public abstract double getDefaultProbability();
	
	/**
	 * Returns the name of the gesture.
	 * @return
	 */
	public abstract String getName();
	
	/**
	 * Called when this model was <b><i><u>PERFORMED</u></i></b>
	 */
	public abstract void timesPerformed();
	
	/**
	 * Called when this model was performed, but <b><i><u>WAS NOT RECOGNIZED</u></i></b>
	 */
	public abstract void notRecognized();
	
	/**
	 * Called when this model was performed, but <b><i><u>WAS RECOGNIZED AS A DIFFERENT GESTURE</u></i></b>
	 */
	public abstract void incorrect();
	
	/**
	 * Called when this model was performed and <b><i><u>WAS CORRECTLY RECOGNIZED</u></i></b>
	 */
	public abstract void correct();
	
	/**
	 * Get the number of times that the gesture was not recognized when it <u><i>should have been</i></u>
	 * @return
	 */
	public abstract int getNumNotRecognized();
	
	/**
	 *  Get the number of times that the gesture was incorrectly recognized as another gesture
	 * @return
	 */
	public abstract int getNumIncorrect();
	
	/**
	 * Get the number of times <b><i><u>THIS</u></i></b> gesture was recognized
	 * @return
	 */
	public abstract int getNumCorrect();
	
	/**
	 * Clears the scoring statistics stored in the gesture object.
	 */
	public abstract void clearStats();
}
