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
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.math.plot.Plot3DPanel;

/**
 * This class is used for testing the K-means algorithm
 * Includes functions to read acceleration data from file for use 
 * initialization before running K-means
 * It also displays the trained means and acceleration data on a
 * 3D plot.
 * 
 *
 */
public class KmeansTestFile {

	private static BufferedWriter out;
	private static boolean usePlusPlus = true; //Select K-means or K-means++
	private static double[][] vecs; //An array of size three for holding acceleration vector using for plotting
	private static double[][] means; //An array for holding means using for plotting
	private static Kmeans q;

	/**
	 * A vector list of acceleration vectors read from input file
	 * 
	 */
	public static Vector<Accel3D> vectors = new Vector<Accel3D>();

	public static void main(String[] args) throws IOException {

		//Ask user for K-means++ or Kmeans
		try {
			//Use the system look and feel
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable e) {}
		int option = JOptionPane.showConfirmDialog(null, "Use K-means++?");

		if(option == JOptionPane.YES_OPTION) { //User selects yes
			usePlusPlus = true;
		} else if(option == JOptionPane.NO_OPTION) { //User selects no
			usePlusPlus = false;
		} else { //User cancels
			System.exit(0);
		}

		File f;

		if((f = openFile()) == null)
			return;

		//Open file containing acceleration vectors
		BufferedReader buf = new BufferedReader(new FileReader(f));

		String input = buf.readLine();

		Vector<Vector<Accel3D>> trainingSet = new Vector<Vector<Accel3D>>();

		while( input != null){ //Loop until EOF reached
			Vector<Accel3D> trainingInstance = new Vector<Accel3D>(); //Used for temporarily storing training instances read from buffered reader
			while( input != null && !(input.equals("")) ){ //Keep reading lines until find empty line, consisting one training instance
				StringTokenizer str = new StringTokenizer(input, " ,()");
				double x = Double.parseDouble(str.nextToken());
				double y = Double.parseDouble(str.nextToken());
				double z = Double.parseDouble(str.nextToken());

				Accel3D tempVec = new Accel3D(x,y,z);
				trainingInstance.add(tempVec);
				vectors.add(tempVec);

				input = buf.readLine();
			}
			input = buf.readLine();
			trainingSet.add(trainingInstance); //Add training instance to training set
		}
		buf.close();

		//Run K-means
		if (usePlusPlus) {
			System.out.println("Using K-means++");
			q = new KmeansPP(14, 0.2, trainingSet);
		} else {
			System.out.println("Using K-means");
			q = new Kmeans(14, 0.2, trainingSet);
		}

		plot();

	}

	/**
	 * Used for appending strings to out buffer
	 */
	public static void append(String args) throws IOException {
		System.out.println(args);
		out.append(args+"\n");
	}

	/**
	 * Lets the user pick a file to open
	 */
	public static File openFile() {
		JFileChooser fc = new JFileChooser();
		fc.showOpenDialog(null);
		File selFile = fc.getSelectedFile();
		return selFile;
	}

	/**
	 * Plots selected acceleration data points and 
	 * the trained means on a 3D graph
	 */
	public static void plot() {
		Plot3DPanel plot = new Plot3DPanel();
		JFrame frame = new JFrame("Live Threaded plot.");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(600, 600);
		frame.setContentPane(plot);
		frame.setVisible(true) ;

		plot.setAxisLabel(0, "X");
		plot.setAxisLabel(1, "Y");
		plot.setAxisLabel(2, "Z");

		double[] origin = {0,0,0};
		double[][] line = new double[2][3];
		line[0] = origin;

		vecs = new double[vectors.size()][3];
		means = new double[28][3];
		Accel3D[] m = q.getMeans();

		for(int i=0; i < vecs.length; i++)
			vecs[i] = (vectors.get(i)).toArray();	

		plot.addLinePlot("Vectors", Color.RED, vecs);
		plot.addScatterPlot("Vectors2", Color.black, vecs);

		for(int i=0; i<means.length - 1; i=i+2) { //Note the increment of 2

			means[i] = origin;
			int j = (i+1)/2;

			System.out.println("m[j] is " + m[j]);
			means[i+1] = (m[j]).toArray();

			System.out.println(means[i+1][0] + " " + means[i+1][1] + " " + means[i+1][2]);

		}

		plot.addLinePlot("Means", Color.BLUE, means);

	}

}
