/*
 * Gives the evaluation screen a Plot2DPanel with its toolbar hidden, created from the gesture
 * library passed in.
 */
package frog.gui;

import frog.GestureModel;

import java.util.Vector;

import org.math.plot.Plot2DPanel;

/**
 * A graph showing a quick overview of gesture details.
 * 
 * @see EvaluationPanel
 */

public class EvaluationStats extends Plot2DPanel {
	public EvaluationStats(Vector<GestureModel> v){
		super();
		this.plotToolBar.setVisible(false);
		for(int i = 0; i < v.size(); i++){
			
		}
	}
}
