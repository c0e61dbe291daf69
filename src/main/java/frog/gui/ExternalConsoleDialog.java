/*
 * Opens a non-modal console window over the shared application frame. A read-only text area, white
 * on black and registered with Log, fills the center, and a column on the right holds four logging
 * option checkboxes and two file buttons. The constructor ends by making the dialog visible, so
 * creating one is enough to show it, and closing it disposes the window.
 */
package frog.gui;

import frog.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ExternalConsoleDialog extends JDialog{

	private static final long serialVersionUID = 1L;
	JButton btnRawData = new JButton("Dump Raw Data to File "), btnLogFile = new JButton("Choose Log File");
	JCheckBox cbLog = new JCheckBox("Log Data"), cbXYZOut = new JCheckBox("(x,y,z) Out"), cbShowData = new JCheckBox("Show Data 01"), cbExecution = new JCheckBox("Execution Time");
	JPanel panel = new JPanel(new BorderLayout());
	JTextArea txtOutput = new JTextArea();
	
	public ExternalConsoleDialog(){
		super(FROGUI.frame, "FROG - Console", false);
		
		txtOutput.setEditable(false);
		txtOutput.setForeground(Color.WHITE);
		txtOutput.setBackground(Color.BLACK);
		Log.addTextArea(txtOutput);

		this.setSize(500, 400);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		JScrollPane scroller = new JScrollPane(txtOutput);
		panel.add(scroller, BorderLayout.CENTER);
		JPanel temp = new JPanel(new GridLayout(4, 1));
		JPanel temp2 = new JPanel(new BorderLayout());
		
		temp.add(cbLog);
		temp.add(cbXYZOut);
		temp.add(cbShowData);
		temp.add(cbExecution);
		temp2.add(temp, BorderLayout.NORTH);
		temp = new JPanel(new GridLayout(2, 1));
		// Each button sits in its own panel so it keeps its preferred size instead of stretching
		// across its grid cell.
		JPanel temp3 = new JPanel();
		temp3.add(btnRawData);
		temp.add(temp3);
		temp3 = new JPanel();
		temp3.add(btnLogFile);
		temp.add(temp3);
		temp2.add(temp, BorderLayout.CENTER);
		panel.add(temp2, BorderLayout.EAST);
		
		this.add(panel);
		this.setVisible(true);
	}
}
