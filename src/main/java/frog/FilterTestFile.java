/*
 * Reads one recorded gesture from a chosen file and runs each sample through the idle-state and
 * directorial-equivalence filters. It then draws the raw and kept samples as 3D lines. Each input
 * line holds a triple such as (x, y, z), and reading stops at end of file or at the first empty
 * line. plot builds the window and draws each sample as a segment from the origin, red for
 * unfiltered and blue for filtered.
 */
package frog;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.math.plot.Plot3DPanel;

public class FilterTestFile {

	private static double idleStateThreshold = 0.4;
	private static double directorialEquivalenceThreshold = 0.2;
	private static BufferedWriter out;
	private static double[][] unfiltered;
	private static double[][] filtered;

	private static Vector<Accel3D> unfilteredVector = new Vector<Accel3D>();
	private static Vector<Accel3D> filteredVector = new Vector<Accel3D>();
	public static Vector<Accel3D> instanceVec = new Vector<Accel3D>();

	public static void main(String[] args) throws IOException {



		try {
			// If the system look and feel cannot be set, the failure is ignored and Swing keeps
			// its default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable e) {
		}


		IdleState idleStateF = new IdleState(idleStateThreshold);
		DirectorialEquivalence dirEquF = new DirectorialEquivalence(directorialEquivalenceThreshold);

		File f = null;
		// A cancelled chooser ends the program before anything is read or plotted.
		if ((f = openFile()) == null) {
			return;
		}
		BufferedReader buf = new BufferedReader(new FileReader(f));
		String input = buf.readLine();
		while (input!=null && !input.isEmpty()){

			StringTokenizer str = new StringTokenizer(input, " ,()");

			double x = Double.parseDouble(str.nextToken());
			double y = Double.parseDouble(str.nextToken());
			double z = Double.parseDouble(str.nextToken());
			Accel3D tempVec = new Accel3D(x, y, z);
			// Each raw sample and its magnitude are printed before filtering, which makes it easy
			// to compare them against the idle threshold.
			System.out.println((float)tempVec.getX() + " " + (float)tempVec.getY() + " " + (float)tempVec.getZ() + " has magnitude " + (float)tempVec.getMagnitude() );
			unfilteredVector.add(tempVec);

			tempVec = idleStateF.filter(tempVec);
			tempVec = dirEquF.filter(tempVec);

			if (tempVec != null) {
				filteredVector.add(tempVec);
			}

			input = buf.readLine();

		}
		buf.close();
		plot();
	}

	public static void append(String args) throws IOException {
		System.out.println(args);
		out.append(args + "\n");
	}

	public static File openFile() {
		JFileChooser fc = new JFileChooser();
		fc.showOpenDialog(null);
		File selFile = fc.getSelectedFile();
		return selFile;
	}

	public static void plot() {
		// create your PlotPanel (you can use it as a JPanel)
		Plot3DPanel plot = new Plot3DPanel();
		
		// put the PlotPanel in a JFrame, as a JPanel
		JFrame frame = new JFrame("Live Threaded plot.");
		// Closing the window exits the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(600, 600);
		frame.setContentPane(plot);
		frame.setVisible(true);
		
		// label the axes
		plot.setAxisLabel(0, "X");
		plot.setAxisLabel(1, "Y");
		plot.setAxisLabel(2, "Z");
		
		// line from origin to unfiltered values
		double[] origin = {0,0,0};
		double[][] line = new double[2][3];
		line[0] = origin;
		
		// Each sample takes two rows, the origin and then the sample, so the line plot draws a
		// spoke to each point; for example, 3 samples give 6 rows and sample k lands in row 2k+1.
		unfiltered = new double[unfilteredVector.size()*2][3];
		filtered = new double[filteredVector.size()*2][3];

		// The bound length-1 still reaches every pair because length is always even.
		for (int i = 0; i < unfiltered.length - 1; i = i+2){
			unfiltered[i] = origin;
			// For even i, (i+1)/2 equals i/2, which is the index of the sample for this pair.
			unfiltered[i + 1] = unfilteredVector.get((i+1)/2).toArray();
		}
		
		plot.addLinePlot("Unfiltered", Color.RED, unfiltered);
		
		for (int i = 0; i < filtered.length - 1; i = i+2){
			filtered[i] = origin;
			filtered[i + 1] = filteredVector.get((i+1)/2).toArray();
		}

		plot.addLinePlot("Filtered", Color.BLUE, filtered);




	}

}
