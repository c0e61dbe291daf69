/*
 * Shows a 3D trace of acceleration samples together with red reference lines along the axes.
 * addVector and finishPlot write into a PlottingData buffer under its monitor. A PlottingThread,
 * started in the constructor, blocks in the buffer's toArray until a set is open. While the set is
 * open, it keeps replacing the data of the reference plot and of the trace and scatter plots, then
 * rescales. The first addVector after finishPlot clears the buffer and resets the per-axis
 * extents, so each gesture starts fresh. Those extents size the reference lines.
 */
package frog.gui;

import frog.Accel3D;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import org.math.plot.Plot3DPanel;

/**
 * Panel that draws acceleration vectors in 3D space. Vectors are added one by
 * one and plotted by a separate updating thread.
 */

public class PlotAccelVectors3D extends Plot3DPanel implements
		ComponentListener {
	// constants:
	public final static int FREQUENCY = 24;
	public static final Color TRACE_COLOR = Color.BLACK;
	public static final Color SCATTER_GRAPH_COLOR = Color.GREEN;
	public static final Color REFERENCES_COLOR = Color.BLUE;

	private int max;
	private int min;
	/**
	 * A one-point placeholder at the origin, so the trace and scatter plots exist and hold indexes
	 * before any sample arrives.
	 */
	private final double[][] nullArray = { { 0, 0, 0 } };
	private Plot3DPanel plot = null;
	/**
	 * Index returned by addLinePlot; the drawing thread passes it to changePlotData to swap the
	 * reference line's points.
	 */
	private int index_refPlot;
	/**
	 * Indexes of the trace line and the scatter plot; each pass gives both the same point array.
	 */
	private Vector<Integer> index_accelPlots = new Vector<Integer>();
	/**
	 * Shared by callers of addVector and finishPlot and by the drawing thread; its synchronized
	 * methods coordinate them.
	 */
	private PlottingData data = new PlottingData();

	/**
	 * Main Constructor Use default dimension -10 to 10 on all axis
	 */
	PlotAccelVectors3D() {
		this(-10, 10);
	}

	PlotAccelVectors3D(int min, int max) {
		// plot is this panel itself, so the drawing thread and the constructor work on the same
		// component.
		this.plot = this;

		// setup plot
		plot.plotToolBar.setVisible(false);

		this.max = max;
		this.min = min;

		plot.setAxisLabel(0, "X");
		plot.setAxisLabel(1, "Y");
		plot.setAxisLabel(2, "Z");

		// Setup data:
		// create references vector
		index_refPlot = plot.addLinePlot("", Color.RED, data
				.getSquareReferencesVector());
		// create trace line
		index_accelPlots.add(new Integer(plot.addLinePlot("", Color.BLUE,
				nullArray)));
		// create scatter graph for peaks
		index_accelPlots.add(new Integer(plot.addScatterPlot("", Color.GREEN,
				nullArray)));
		
		
		
		// start the plotting thread
		PlottingThread t = new PlottingThread(this.plot, index_refPlot,
				index_accelPlots, data);
		// The loop in PlottingThread has no exit condition, so this thread runs for as long as the
		// program does.
		new Thread(t).start();
	}

	public void addVector(Accel3D a) {
		// Appends under the buffer's lock and wakes the drawing thread.
		data.addAccelVectors(a);
	}

	public void finishPlot() {
		// After this, the drawing thread blocks in toArray, and the next addVector clears the old
		// set before adding.
		data.endOfData();
	}

	// Drawing thread
	private class PlottingThread implements Runnable {
		private final int EMPTY = 0;
		private final int PLOTTING = 1;
		private final int FINISHED = 2;
		private int state = EMPTY;
		Color traceColor = TRACE_COLOR;
		Color DotsColor = SCATTER_GRAPH_COLOR;
		int freq = FREQUENCY;
		PlottingData data = null;
		double[][] XYZ = { { 0, 0, 0 } };
		Plot3DPanel plot = null;
		private int ref;
		private Vector<Integer> plots = null;

		public PlottingThread(Plot3DPanel p, int ref, Vector<Integer> ind,
				PlottingData data) {
			this.plot = p;
			this.ref = ref;
			this.plots = ind;
			this.data = data;
			System.out.println("> 3d plot updating thread is set up.");
		}

		public void run() {
			while (true) {
				// Blocks until a set has at least one sample. The rows returned are the buffer's
				// own arrays, not copies.
				double[][] d = data.toArray();
				// remove reference vector and add the current one
				plot.changePlotData(ref, data.getReferencesVector());
				// remove and replot the accelerometry data
				for (int i = 0; i < plots.size(); i++) {
					plot.plotCanvas.changePlotData(plots.get(i).intValue(),
							d); 
				}
				
				try {
					// An exception from setAutoBounds is reported here so the loop keeps running.
					plot.setAutoBounds();
				} catch (Exception e){
					System.out.println("T>  *** setAutoBounds() is behaving bad, bad, bad .... *** ");
				}
				// There is no sleep, so while a set is open the thread redraws back to back; yield
				// only gives other threads a chance.
				Thread.yield();
			}
		}
	}

	private class PlottingData {
		private int sem = 0;
		private int max = 10;
		/**
		 * True from the first sample of a set until endOfData; toArray waits while it is false,
		 * and it starts false.
		 */
		private boolean haveMoreData = false;

		private final double[][] nullArray = { { 0, 0, 0 } };
		private Vector<double[]> accels = new Vector<double[]>();
		/**
		 * Starts true, so the very first addVector also clears and opens a new set.
		 */
		private volatile boolean completed = true;
		private volatile boolean available = true;
		/**
		 * Extents start at -0.1 and 0.1 and only widen, rounded outward to whole numbers.
		 */
		double minx = -0.1;
		double miny = -0.1;
		double minz = -0.1;
		double maxx = 0.1;
		double maxy = 0.1;
		double maxz = 0.1;

		public PlottingData() {

		}

		/**
		 * insert new data. Mutually exclusive access is assured
		 * 
		 * @param a
		 */
		public synchronized void addAccelVectors(Accel3D a) {
			// clear the data if the previous set complete
			if (completed) {
				completed = false;
				clearData();
			}
			// then insert the new data point
			accels.add(a.toArray());
			haveMoreData = true;
			// Wakes a drawing thread waiting in toArray on this same monitor.
			notifyAll();
			// determine the maximum and minimum for the axis
			if (a.toArray()[0] > this.maxx) {
				maxx = Math.ceil(a.toArray()[0]);
			}
			if (a.toArray()[1] > this.maxy) {
				maxy = Math.ceil(a.toArray()[1]);
			}
			if (a.toArray()[2] > this.maxz) {
				maxz = Math.ceil(a.toArray()[2]);
			}

			if (a.toArray()[0] < this.minx) {
				minx = Math.floor(a.toArray()[0]);
			}
			if (a.toArray()[1] < this.miny) {
				miny = Math.floor(a.toArray()[1]);
			}
			if (a.toArray()[2] < this.minz) {
				minz = Math.floor(a.toArray()[2]);
			}
		}

		/**
		 * Called only from addAccelVectors, which already holds the lock.
		 */
		private void clearData() {
			System.out.println("plotUpdate> clear data !");
			accels.clear();
			this.haveMoreData = false;
			minx = -0.1;
			miny = -0.1;
			minz = -0.1;
			maxx = 0.1;
			maxy = 0.1;
			maxz = 0.1;

		}

		/**
		 * Prevent the thread from grabbing the data before the new facts become
		 * available ...
		 */
		public synchronized void endOfData() {
			completed = true;
			this.haveMoreData = false;

		}

		public synchronized boolean dataComplete() {
			return completed;
		}

		public double[] get(int i) {
			// Locks the Vector, not this object; toArray calls this while already holding this
			// object's lock.
			synchronized (accels) {
				return accels.get(i);
			}
		}

		public synchronized double[][] toArray() {
			// wait until new data is available
			while (!haveMoreData) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Each preallocated row is replaced by the stored array in the loop below.
			double[][] dataArray = new double[size()][3];
			if (this.size() == 0) {
				return nullArray;
			} else {
				for (int i = 0; i < this.size(); ++i) {
					dataArray[i] = this.get(i);
				}
			}
			return dataArray;
		}

		public synchronized int size() {
			return this.accels.size();
		}

		// create the vector of the reference Vectors
		public double[][] getSquareReferencesVector() {
			// check the maximum Vector map
			double minval = Math.min(this.minx, Math.min(this.miny, this.minz));
			double maxval = Math.max(this.maxx, Math.max(this.maxy, this.maxy));

			// generate the reference vector
			double[][] references = {
					{ 0, 0, 0 }, { maxval, 0, 0 }, { minval, 0, 0 }, { 0, 0, 0 },
					{ 0, maxval, 0 }, { 0, minval, 0 }, { 0, 0, 0 },
					{ 0, 0, maxval }, { 0, 0, minval }, { 0, 0, 0 } };
			// Ten points drawn as one line: out to maxval and back through minval on X, then Y,
			// then Z, returning to the origin each time. This version is used only once, in the
			// constructor.
			return references;
		}

		/**
		 * Unlike the square version, each axis uses its own extents, so the axis lines can differ
		 * in length. The drawing thread rebuilds this on every pass.
		 */
		public double[][] getReferencesVector() {
			double[][] references = {
					{ 0, 0, 0 }, { maxx, 0, 0 }, { minx, 0, 0 }, { 0, 0, 0 },
					{ 0, maxy, 0 }, { 0, miny, 0 }, { 0, 0, 0 }, { 0, 0, maxz },
					{ 0, 0, minz }, { 0, 0, 0 } };

			return references;
		}

	}

	/**
	 * Keeps the component square by shrinking the larger side to the smaller. For example, 400x300
	 * becomes 300x300; equal sides are left as they are but still repainted.
	 */
	public void componentResized(ComponentEvent e) {
		int w = e.getComponent().getWidth();
		int h = e.getComponent().getHeight();

		if (w < h) {
			e.getComponent().setSize(w, w);
			this.plotCanvas.setSize(w, w);
		} else if (h < w) {
			e.getComponent().setSize(h, h);
			this.plotCanvas.setSize(h, h);
		}
		e.getComponent().repaint();
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}
}
