package frog.gui;

import frog.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * A menu for use in the top menu bar to handle Terminal-related tasks. These 
 * include:
 * <ul>
 * <li>Toggling data logging
 * <li>Opening the terminal window 
 * <li>Choosing a log file
 * </ul>
 * Classes utilizing this class need only add the instance of this class to their
 * menu bar like so:
 * <pre> menuBar.add(new TerminalMenu());</pre>
 *
 */
public class TerminalMenu extends JMenu implements ActionListener {
	
	/**
	 * serialVersionUID is a Serializable ID used for saving and loading versions of objects.
	 */
	private static final long serialVersionUID = 1L;
	private final JCheckBoxMenuItem cbLog = new JCheckBoxMenuItem("Log Data");
	private final JCheckBoxMenuItem cbXYZOut = new JCheckBoxMenuItem("(x,y,z) Out");
	private final JCheckBoxMenuItem cbShowData = new JCheckBoxMenuItem("Show Data 01");
	private final JCheckBoxMenuItem cbExecution = new JCheckBoxMenuItem("Execution Time");
	
	private final JMenuItem miTerminal = new JMenuItem("New Terminal Window");
	private final JMenuItem miRawData = new JMenuItem("Dump Raw Data to File");
	private final JMenuItem miLogFile = new JMenuItem("Choose Log File");
	
	private static final char CBLOG = 0;
	private static final char CBXYZ = 1;
	private static final char CBSHOWDATA = 2;
	private static final char CBEXECUTION = 3;
	private static final char CBTERMINAL = 4;
	private static final char CBRAWDATA = 5;
	private static final char CBLOGFILE = 6;
	
	/**
	 * Creates a new TerminalMenu.
	 */
	public TerminalMenu() {
		super("Terminal");
		
		add(cbLog);
		add(cbXYZOut);
		add(cbShowData);
		add(cbExecution);
		add(new JSeparator());
		add(miTerminal);
		add(miRawData);
		add(miLogFile);
		
		// Add all the listeners
		cbLog.addActionListener(this);
		cbLog.setActionCommand(CBLOG + "");
		cbXYZOut.addActionListener(this);
		cbXYZOut.setActionCommand(CBXYZ + "");
		cbShowData.addActionListener(this);
		cbShowData.setActionCommand(CBSHOWDATA + "");
		cbExecution.addActionListener(this);
		cbExecution.setActionCommand(CBEXECUTION + "");
		miTerminal.addActionListener(this);
		miTerminal.setActionCommand(CBTERMINAL + "");
		miRawData.addActionListener(this);
		miRawData.setActionCommand(CBRAWDATA + "");
		miLogFile.addActionListener(this);
		miLogFile.setActionCommand(CBLOGFILE + "");
		
		setMnemonic(KeyEvent.VK_T);
		cbXYZOut.setSelected(Log.logXYZ);
		
		// Accelerator keys for menu items
		miTerminal.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		miRawData.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		miLogFile.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		
		
	}

	/**
	 * Performs an action based on the passed actionEvent. The events are differentiated by the 
	 * char values for the components that generate them. 
	 */
	public void actionPerformed(ActionEvent e) {
		char command = e.getActionCommand().charAt(0);
		switch(command) {
			case CBLOG:
				break;
			case CBXYZ:
				Log.logXYZ = cbXYZOut.isSelected();
				break;
			case CBSHOWDATA:
				break;
			case CBEXECUTION:
				break;
			case CBTERMINAL:
				new ExternalConsoleDialog();
				break;
			case CBRAWDATA:
				break;
			case CBLOGFILE:
				JFileChooser fc = new JFileChooser();
				int approve = fc.showSaveDialog(FROGUI.frame);
				if (approve == JFileChooser.APPROVE_OPTION) {
					// Don't want the file to be updated if cancel was pressed or an error occurs.
					File file = fc.getSelectedFile();
					try {
						Log.setLogFile(file);
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(FROGUI.frame, 
							"Could not make that the Log file. Reason given:\n" + ex.getMessage(), 
							"I/O Exception", 
							JOptionPane.ERROR_MESSAGE);
					}
				}
				break;
		}
	}
	
	
	
}
