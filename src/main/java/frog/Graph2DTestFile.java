/*
 * Reads one gesture of acceleration samples from a text file the user picks, keeps each raw
 * sample, passes it through an IdleState filter and then a DirectorialEquivalence filter, and
 * plots the raw and surviving samples. The static vectors carry the samples from main to plot, so
 * plot must run only after reading has finished.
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

import org.math.plot.Plot2DPanel;

public class Graph2DTestFile 
{
	/**
	 * IdleState drops any sample whose magnitude is below this value.
	 */
	private static double idleStateThreshold = 0.20;
	private static double directorialEquivalenceThreshold = 0.10;
	private static BufferedWriter out;
	private static Vector<Accel3D> unfilteredVector = new Vector<Accel3D>();
	private static Vector<Accel3D> filteredVector = new Vector<Accel3D>();
	public static Vector<Accel3D> instanceVec = new Vector<Accel3D>();
	
	public static void main(String[] args) throws IOException
	{
		IdleState idleStateF = new IdleState(idleStateThreshold);
		DirectorialEquivalence dirEquF = new DirectorialEquivalence(directorialEquivalenceThreshold);
		
		File file;
		
		
		// A null file ends the program without reading or plotting anything.
		if ((file = openFile()) == null)
			return;
		else
		{
			
			BufferedReader buf = new BufferedReader(new FileReader(file));
			
			String input = buf.readLine();
			
			// Read each line from the text file, up to the blank line that ends the gesture
			while (input != null && !input.isEmpty())
			{
				// Parse line
				StringTokenizer tokens = new StringTokenizer(input, " ,()");
				
				double x = Double.parseDouble(tokens.nextToken());
				double y = Double.parseDouble(tokens.nextToken());
				double z = Double.parseDouble(tokens.nextToken());
				
				Accel3D tempVec = new Accel3D(x, y, z);		// Create new accel vector
				
				System.out.println((float)tempVec.getX() + " " + (float)tempVec.getY() + " " + (float)tempVec.getZ() + " has magnitude " + (float)tempVec.getMagnitude());
				
				unfilteredVector.add(tempVec);
				
				// IdleState returns null for a low magnitude, so only samples that come out of
				// both steps non-null reach filteredVector.
				tempVec = idleStateF.filter(tempVec);
				tempVec = dirEquF.filter(tempVec);
				
				
				
				// Dropped samples leave no gap, so the filtered series can be shorter than the raw
				// one and its indices need not match raw indices.
				if (tempVec != null)
					filteredVector.add(tempVec);
				
				// READ AGAIN
				input = buf.readLine();
			}
			buf.close();
			plot();
		}
	}
	
	public static void append(String args) throws IOException
	{
	    System.out.println(args);
	    
	    out.append(args + "\n");
	}
	
	public static File openFile()
	{
		JFileChooser fc = new JFileChooser();
		
		fc.showOpenDialog(null);
		
		File selFile = fc.getSelectedFile();
		
		return selFile;
	}
	
public static void plot()
{
  Plot2DPanel plot = new Plot2DPanel();
  JFrame frame = new JFrame("Live Threaded plot.");
  frame.setSize(600, 600);
  frame.setContentPane(plot);
  frame.setVisible(true);
  plot.setAxisLabel(0, "X");
  plot.setAxisLabel(1, "Y");
  
		
  double[] origin = {0.0, 0.0, 0.0};
		
  double[][] line = new double[2][3];
  line[0] = origin;
  
  
  // The samples are split into one array per axis for the plot calls below.
  int sizeU = unfilteredVector.size();
  double[] xData = new double[sizeU];
  double[] yData = new double[sizeU];
  double[] zData = new double[sizeU];
  
  int sizeF = filteredVector.size();
  double[] xDataF = new double[sizeF];
  double[] yDataF = new double[sizeF];
  double[] zDataF = new double[sizeF];
  
  for (int i = 0; i < sizeU; i++)
  {
	  xData[i] = unfilteredVector.get(i).getX();
	  yData[i] = unfilteredVector.get(i).getY();
	  zData[i] = unfilteredVector.get(i).getZ();
  }
  
  for (int i = 0; i < sizeF; i++)
  {
	  xDataF[i] = filteredVector.get(i).getX();
	  yDataF[i] = filteredVector.get(i).getY();
	  zDataF[i] = filteredVector.get(i).getZ();
  }
  
  
  
  // Raw axes use primary colors and filtered axes use the matching contrasting colors, giving six
  // series on one panel.
  plot.addLinePlot("X", Color.RED, xData);
  plot.addLinePlot("Y", Color.GREEN, yData);
  plot.addLinePlot("Z", Color.BLUE, zData);
  plot.addLinePlot("X-F", Color.CYAN, xDataF);
  plot.addLinePlot("Y-F", Color.MAGENTA, yDataF);
  plot.addLinePlot("Z-F", Color.YELLOW, zDataF);
  
  
	}
}
