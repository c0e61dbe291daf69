/*
 * Draws a 3D trace of acceleration samples: a line and dots through every sample of the current
 * set, plus a red segment from the origin to the newest sample. Samples and the end-of-set marker
 * pass through a blocking queue, so callers never touch the plot directly. A drawing thread,
 * started in the constructor, takes up to ten samples per pass and has the event thread rebuild
 * all three plots from the accumulated set. Once the marker is taken, the set stays drawn until the next pass clears
 * it.
 */
package frog.gui;

import frog.Accel3D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.math.plot.Plot3DPanel;

/**
 *
 * Thread Class which handles Plotting 3D Charts on the Screen
 *
 */
public class Plot3D extends JPanel implements Runnable {

	private static final long serialVersionUID = 1L;
	private final Plot3DPanel plot;
	private final Color scatterColor = Color.green;
	private final Color lineColor = Color.red;
	private static final double END_OF_DATA = 42;
	private static final int PLOT_INCREMENT = 10;
	private static final long SLEEP_INTERVAL = 20;
	private final Thread thread;
	private volatile boolean running = true;
	private boolean endOfSet = false;
	private final LinkedBlockingQueue<Accel3D> plotQueue;
	private final Vector<double[]> currentPlot;

	/**
	 * Constructor
	 */
	public Plot3D() {
		plotQueue = new LinkedBlockingQueue<Accel3D>();
		// Starts with room for 300 points and grows by 100 at a time.
		currentPlot = new Vector<double[]>(300, 100);
		plot = new Plot3DPanel();

		double[] initArray = { -10, 10 };

		// The line runs from (-10,-10,-10) to (10,10,10) and is removed at once, so nothing is
		// visible before real data arrives.
		plot.addLinePlot("", initArray, initArray, initArray);
		plot.removeAllPlots();
		plot.plotToolBar.setVisible(false);
		setLayout(new BorderLayout());
		add(plot, BorderLayout.CENTER);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Main Drawing Thread, quietly sleeps while there is nothing to draw
	 */
	@Override
	public void run() {
		while (running) {
			try {
				draw();
				Thread.sleep(SLEEP_INTERVAL);
			} catch (final InterruptedException ie) {
			}
		}
	}

	/**
	 * Add an acceleration vector to the 3D plot
	 * @param a3d
	 */
	public void addVector(final Accel3D a3d) {
		plotQueue.add(a3d);
	}

	/**
	 * Stop the plotting Thread
	 */
	public void destroyPlot() {
		running = false;
		thread.interrupt();
	}

	/**
	 * Draw to the plot from the linked queue
	 * @throws InterruptedException
	 */
	private void draw() throws InterruptedException {
		if (endOfSet) {
			currentPlot.removeAllElements();
			endOfSet = false;
		}
		for (int i = 0; i < PLOT_INCREMENT; ++i) {
			// Blocks while the queue is empty. A LinkedBlockingQueue holds no nulls, so the null
			// check never fails.
			final Accel3D a3d = plotQueue.take();
			if (a3d != null) {
				if (a3d.getX() == END_OF_DATA) {
					endOfSet = true;
					break;
				}
				// Each sample is stored as the double array from toArray, the row form the line
				// and scatter plots take.
				currentPlot.add(a3d.toArray());
			}
		}
		// The plot is changed on the event thread, which also paints it, from a copy of the set.
		final double[][] currentPlotArray = currentPlot.toArray(new double[0][0]);
		SwingUtilities.invokeLater(() -> {
			plot.removeAllPlots();
			// An empty set draws nothing. This guard also keeps the newest sample from being read
			// from an empty array, which would throw.
			if (currentPlotArray.length > 0) {
				plot.addLinePlot("", currentPlotArray);
				// A two-point segment from the origin to the newest sample, showing the current
				// acceleration vector.
				double[][] l = { { 0, 0, 0 }, currentPlotArray[currentPlotArray.length - 1] };
				plot.addLinePlot("", lineColor, l);
				plot.addScatterPlot("", scatterColor, currentPlotArray);
			}
		});
	}

	/**
	 * after a gesture is completed put the end of array marker
	 */
	public void finishPlot() {
		// Queued behind any pending samples, so the set ends only after all of them are drawn.
		plotQueue.add(new Accel3D(END_OF_DATA, 0.0, 0.0));
	}
}
