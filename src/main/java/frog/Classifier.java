/*
 * Contract for choosing the best-matching gesture model for a sequence of accelerations.
 */
package frog;

import java.util.Vector;

public interface Classifier {
    public GestureModel classify(Vector<Accel3D> v);

    public double getLastProbability();

    public Vector<GestureModel> getModels();
}
