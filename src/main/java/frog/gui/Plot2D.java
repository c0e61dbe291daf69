/*
 * Draws three coloured line series, one for each acceleration axis, from samples that other
 * threads feed in. Callers push samples with addVector and close a set with finishPlot, and both
 * only append to a blocking queue. A drawing thread, started in the constructor, takes up to ten
 * samples per pass and appends them to the accumulated set. The event thread then redraws all
 * three lines from the whole set. When the end marker is taken, the finished set stays on screen until the next
 * pass clears it before reading again.
 */
package frog.gui;

import frog.Accel3D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.math.plot.Plot2DPanel;

/**
 *
 * Thread Class which handles Plotting 2D Charts on the Screen
 *
 */
public class Plot2D extends JPanel implements Runnable {

	private static final long serialVersionUID = 1L;
	private final Plot2DPanel plot;
	private final Color xColor = Color.red;
	private final Color yColor = Color.green;
	private final Color zColor = Color.blue;
	/**
	 * A sample whose X equals this value is read as the end-of-set marker and is never plotted.
	 */
	private static final double END_OF_DATA = 42;
	private static final int PLOT_INCREMENT = 10;
	private static final long SLEEP_INTERVAL = 20;
	private final Thread t;
	private volatile boolean running = true;
	/**
	 * Set by the drawing thread when it takes the marker, so the finished set stays visible until
	 * the start of the following draw call.
	 */
	private boolean endOfSet = false;
	private final LinkedBlockingQueue<Accel3D> plotQueue;
	/**
	 * Accumulated samples of the current set; the drawing thread is the only code that reads or
	 * writes it.
	 */
	private final Vector<Accel3D> currentPlot;

	/**
	 * Constructor
	 */
	public Plot2D() {
		plotQueue = new LinkedBlockingQueue<Accel3D>();
		currentPlot = new Vector<Accel3D>();
		plot = new Plot2DPanel();
		plot.plotToolBar.setVisible(false);
		setLayout(new BorderLayout());
		add(plot, BorderLayout.CENTER);
		t = new Thread(this);
		t.start();
	}

	/**
	 * Main Drawing Thread, quietly sleeps while there is nothing to draw
	 */
	@Override
	public void run() {
		while (running) {
			try {
				draw();
				// The pause runs after each pass, so a pass never draws more than PLOT_INCREMENT
				// new samples.
				Thread.sleep(SLEEP_INTERVAL);
			} catch (final InterruptedException ie) {
			}
		}
	}

	/**
	 * Add an acceleration vector to the 2D plot
	 * @param a3d
	 */
	public void addVector(final Accel3D a3d) {
		plotQueue.add(a3d);
	}

	/**
	 * Stop the plotting Thread
	 */
	public void destroyPlot() {
		// running is volatile, so the drawing thread sees the change. The interrupt wakes the
		// thread if it is blocked in take or sleep; the catch swallows the exception and the loop
		// test then ends the thread.
		running = false;
		t.interrupt();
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
			// take blocks until a sample is queued, so an idle plot waits here. The queue rejects
			// nulls, so take never returns null.
			final Accel3D a3d = plotQueue.take();
			if (a3d != null) {
				if (a3d.getX() == END_OF_DATA) {
					endOfSet = true;
					break;
				}
				currentPlot.add(a3d);
			}
		}
		// Each pass rebuilds every line from the whole set, not only the new samples. For example,
		// after three full passes each line has 30 points.
		final double[] dataArrayX = new double[currentPlot.size()];
		final double[] dataArrayY = new double[currentPlot.size()];
		final double[] dataArrayZ = new double[currentPlot.size()];
		for (int i = 0; i < currentPlot.size(); ++i) {
			final Accel3D a = currentPlot.get(i);
			dataArrayX[i] = a.getX();
			dataArrayY[i] = a.getY();
			dataArrayZ[i] = a.getZ();
		}
		// The plot is changed on the event thread, which also paints it.
		SwingUtilities.invokeLater(() -> {
			plot.removeAllPlots();
			plot.addLinePlot("X", xColor, dataArrayX);
			plot.addLinePlot("Y", yColor, dataArrayY);
			plot.addLinePlot("Z", zColor, dataArrayZ);
		});
	}

	/**
	 * after a gesture is completed put the end of array marker
	 */
	public void finishPlot() {
		// The marker goes through the same queue, so it is handled only after every sample queued
		// before it.
		plotQueue.add(new Accel3D(END_OF_DATA, 0.0, 0.0));
	}
}
