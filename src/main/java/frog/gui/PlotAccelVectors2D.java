/*
 * A 2D plot panel that shows a series of acceleration samples as three lines over sample index,
 * with X in red, Y in green and Z in blue; each call to plotAccelVector replaces what was shown.
 */
package frog.gui;

import frog.Accel3D;

import java.awt.Color;
import java.util.Vector;

import org.math.plot.Plot2DPanel;

public class PlotAccelVectors2D extends Plot2DPanel {
	public static Vector<Accel3D> instanceVec = new Vector<Accel3D>();
	
	PlotAccelVectors2D() {
		// A single point at the origin, so the three named lines exist before any data arrives.
		double[][] origin = { { 0, 0 } };
		this.plotToolBar.setVisible(false);
		this.setAxisLabel(0, "t");
		this.setAxisLabel(1, "G");
		addLinePlot("X", Color.RED, origin);
		addLinePlot("Y", Color.GREEN, origin );
		addLinePlot("Z", Color.BLUE, origin);
		
		
	}
	
	
	public void plotAccelVector(Vector<Accel3D> v){
	    double [] dataArrayX = new double[v.size()];
	    double [] dataArrayY = new double[v.size()];
	    double [] dataArrayZ = new double[v.size()];
	    
	    for(int i=0; i<v.size(); i++) {
	        dataArrayX[i]=v.get(i).getX();
	        dataArrayY[i]=v.get(i).getY();
	        dataArrayZ[i]=v.get(i).getZ();
	    }
	    
	    // Old lines are dropped, so each call shows only v. An empty v gives three empty lines.
	    this.removeAllPlots();
	    this.addLinePlot("X", Color.RED, dataArrayX);
	    this.addLinePlot("Y", Color.GREEN, dataArrayY);
	    this.addLinePlot("Z", Color.BLUE, dataArrayZ);
	    
	    // Rescales the axes to fit the new data.
	    this.setAutoBounds();
	}
	
}
