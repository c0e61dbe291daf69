/*
 * Trains one model per shape from recorded files, then classifies some of those same recordings
 * and prints how each is recognized. main opens the file chooser three times, in the order
 * circles, squares and triangles, and fillSet splits each chosen file into gesture instances. Each
 * set gets its own k-means++ quantizer and GestureHMM, and the three models feed one Bayesian
 * classifier. Because the classifier only prints, the test's result is the console output.
 */
package frog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

public class ClassifierTestFile {
	static Vector<Vector<Accel3D>> circles = new Vector<Vector<Accel3D>>();
	static Vector<Vector<Accel3D>> squares = new Vector<Vector<Accel3D>>();
	static Vector<Vector<Accel3D>> triangles = new Vector<Vector<Accel3D>>();
	static Vector<GestureModel> gestureSession = new Vector<GestureModel>();

	public static void main(String[] args) throws IOException {

		fillSet(circles);
		fillSet(squares);
		fillSet(triangles);

		// Each quantizer is built from the same instances its model is trained on, so the three
		// models do not share a codebook.
		Quantizer qCircles = new KmeansPP(14, 0.1, circles);
		Quantizer qSquares = new KmeansPP(14, 0.1, squares);
		Quantizer qTriangles = new KmeansPP(14, 0.1, triangles);

		GestureModel gCircles = new GestureHMM(8, 0.1, qCircles, circles, "Circle");
		GestureModel gSquares = new GestureHMM(8, 0.1, qSquares, squares, "Square");
		GestureModel gTriangles = new GestureHMM(8, 0.1, qTriangles, triangles, "Triangle");
		
		gestureSession.add(gCircles);
		gestureSession.add(gSquares);
		gestureSession.add(gTriangles);
		
		Classifier shapes = new Bayesian(gestureSession);
		
		// Classifies the first five instances of each set, taking the shapes in turn; any set with
		// fewer than five instances makes get throw.
		shapes.classify(circles.get(0));
		System.out.println();
		shapes.classify(squares.get(0));
		System.out.println();
		shapes.classify(triangles.get(0));
		System.out.println();
		
		shapes.classify(circles.get(1));
		System.out.println();
		shapes.classify(squares.get(1));
		System.out.println();
		shapes.classify(triangles.get(1));
		System.out.println();
		
		shapes.classify(circles.get(2));
		System.out.println();
		shapes.classify(squares.get(2));
		System.out.println();
		shapes.classify(triangles.get(2));
		System.out.println();
		
		shapes.classify(circles.get(3));
		System.out.println();
		shapes.classify(squares.get(3));
		System.out.println();
		shapes.classify(triangles.get(3));
		System.out.println();
		
		shapes.classify(circles.get(4));
		System.out.println();
		shapes.classify(squares.get(4));
		System.out.println();
		shapes.classify(triangles.get(4));
		System.out.println();

	}

	public static void fillSet(Vector<Vector<Accel3D>> set) throws IOException {

		File f = null;
		// A cancelled chooser returns null, which leaves the set unchanged.
		if ((f = openFile()) == null) {
			return;
		}
		BufferedReader buf = new BufferedReader(new FileReader(f));
		String input = buf.readLine();
		Vector<Accel3D> instance = new Vector<Accel3D>();
		while (input!=null){
			// any line not starting with '(' ends the current instance
			if (input.isEmpty() || input.charAt(0) != '('){
				// A copy is added because instance is cleared and reused; two separator lines in a
				// row add an empty instance.
				set.add(new Vector<Accel3D>(instance));
				instance.clear();
				input = buf.readLine();
			}

			else {
				// Example: the line (1.0, -0.5, 9.8) splits on spaces, commas and parentheses into
				// x=1.0, y=-0.5, z=9.8; a line with fewer than three numbers throws
				// NoSuchElementException.
				StringTokenizer tokens = new StringTokenizer(input, " ,()");
				double x = Double.parseDouble(tokens.nextToken());
				double y = Double.parseDouble(tokens.nextToken());
				double z = Double.parseDouble(tokens.nextToken());
				Accel3D tempVec = new Accel3D(x, y, z);
				instance.add(tempVec);
				input = buf.readLine();
			}
		}
		// the last instance needs no line after it
		if (!instance.isEmpty())
			set.add(instance);
		buf.close();
	}

	/**
	 * Returns the chosen file, or null when the dialog is closed without a choice.
	 */
	public static File openFile() {
		JFileChooser fc = new JFileChooser();
		fc.showOpenDialog(null);
		File selFile = fc.getSelectedFile();
		return selFile;
	}

}
