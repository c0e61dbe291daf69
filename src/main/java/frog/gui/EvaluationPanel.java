/*
 * Builds the evaluation screen, where a user performs gestures from a loaded library and each
 * answer from the recognizer is tallied per gesture. On Start, every library gesture is copied
 * into promptList once per requested sample, and promptNext picks one entry (the first, or a
 * random one) and records its index in lastPrompted. When the Session calls gestureRecognized, the
 * prompted gesture's correct, incorrect or not-recognized count goes up and the table is rebuilt
 * from the library. The answered entry is then removed before the next one is chosen. All menu
 * items and buttons share actionPerformed and are told apart by one-character action commands;
 * while shown, the panel also takes over the frame's title, size and menu bar.
 */
package frog.gui;

import frog.AccelEvent;
import frog.GestureModel;
import frog.Log;
import frog.Session;
import frog.SessionListener;
import frog.plugin.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class EvaluationPanel extends JPanel implements SessionListener, ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Updated from the Randomize checkbox whenever it is toggled.
	 */
	private boolean randomize = false;
	
	/*
	 *  Constants for ActionEvents
	 */
	private static final char LOAD_LIBRARY = 0; // null character
	/**
	 * These values become one-character action commands in setActionListener and are matched
	 * against charAt(0) in actionPerformed, so each must stay distinct.
	 */
	private static final char FINISH_SESSION = 1;
	private static final char IGNORE_GESTURE = 2;
	private static final char STATS_NEW_WINDOW = 3;
	private static final char EXIT_EVAL = 4;
	private static final char DEVICE_SETUP = 5;
	private static final char RANDOMIZE = 6;
	private static final char START = 7;

	/**
	 * Fetched once at construction from FROGUI.getUser(0); every session, device and library
	 * lookup in this panel goes through this user.
	 */
	private final User user = FROGUI.getUser(0);
	/**
	 * lib is the active session's gesture library; promptList holds the gestures still to be
	 * performed, with each library entry repeated once per requested sample.
	 */
	private Vector<GestureModel> lib, promptList = new Vector<GestureModel>();
	private int[] timesPerformed;
	/**
	 * Index into promptList of the gesture now prompted, or -1 when no evaluation is running;
	 * promptNext removes this entry before choosing the next one.
	 */
	private int lastPrompted = -1;
	/**
	 * Set to this in the constructor before setActionListener registers it on every control.
	 */
	private ActionListener actionListener = null;
	
	/*
	 * Style and Layout objects
	 */
	private final SpringLayout gestureTableSpringLayout = new SpringLayout();
	
	/* 
	 * Panel controls
	 */
	private final JButton btnIgnoreGesture = new JButton("Ignore Last Gesture", new ImageIcon(FROGUI.ignoreButton)), startButton = new JButton("Start");
	private final JCheckBox cbRandomize = new JCheckBox("Randomize");
	/**
	 * Row arrays for the gesture table, aligned by index with lib and reallocated on every
	 * rebuild.
	 */
	private JCheckBox[] cbGesture = null;

	private final JLabel lblLibrary = new JLabel("Gesture Library Loaded: "), lblGestureIcon = new JLabel(), lblSampleSize = new JLabel("Sample Size:");
	private JLabel[] lblCorrect = null, lblIncorrect = null, lblNotRecognized = null, lblCertainty = null;
	
	private final JMenu menuEvaluation = new JMenu("Evaluation");
	private final JMenu menuDevice = new JMenu("Device");
	private final TerminalMenu menuTerminal = new TerminalMenu();
	private final JMenuBar menuBar = new JMenuBar();
	
	// Menu items
	private final JMenuItem miStatsWindow = new JMenuItem("Show Graph Window");
	private final JMenuItem miExitEval = new JMenuItem("Exit Evaluation");
	private final JMenuItem miLoadLib = new JMenuItem("Load Library");
	private final JMenuItem miDevice = new JMenuItem("Configure Device...");
	
	private final JTextArea txtOutput = new JTextArea(5, 20);
	private final JPanel pnlCenter = new JPanel(new BorderLayout()); // Contains table and session controls
	private final JPanel pnlSouth = new JPanel(new BorderLayout()); // Contains the output and the recognition display
	private final JPanel pnlCustomSession = new JPanel(new BorderLayout()); // Customize session here
	private final JPanel pnlRecognition = new JPanel(new BorderLayout()), pnlGestureTable = new JPanel(gestureTableSpringLayout);
	private final JTextField txtSize = new JTextField(8); // used to change the sample size
	private final DevicePanel pnlDevice; // Panel that controls the device connected
	private EvaluationStats statPanel;
	
	/**
	 * Creates the Evaluation Panel.
	 */
	public EvaluationPanel() {
		super(new BorderLayout());
		// Default sample size: each gesture is prompted ten times unless the user changes the
		// value before Start.
		txtSize.setText("10");
		actionListener = this;
		// Created before initPanel, which places it in the layout.
		pnlDevice = new DevicePanel(user.getDevice());
		this.setActionListener();
		
		txtOutput.setBackground(Color.BLACK);
		txtOutput.setForeground(Color.WHITE);
		Log.addTextArea(txtOutput);
		
		// The panel takes over the shared application frame and sets its title, size and minimum
		// size.
		FROGUI.frame.setTitle("FROG Recognizer of Gestures - Evaluation");
		FROGUI.frame.setSize(510, 500);
        FROGUI.frame.setMinimumSize(new Dimension(510, 385));
		this.setupMenu();
		this.initPanel();
		// Subscribes to the current session and switches it to recognition mode; lib must be read
		// before gestureTableSetup, which sizes the table from it.
		Session s = user.getSession();
		s.addSessionListener(this);
		s.inRecognitionMode();
		lib = s.getLibrary();
		this.gestureTableSetup();
	}
	
	/**
	 * Raw acceleration samples are not used by this panel.
	 */
	@Override
	public void accelerationPerformed(AccelEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every control's action command is a single character, so only its first char selects the
		// case.
		char command = e.getActionCommand().charAt(0);
		switch(command){
		case IGNORE_GESTURE:
			break;
		case LOAD_LIBRARY:
			this.loadLibrary();
			break;
		case FINISH_SESSION:
			break;
		case STATS_NEW_WINDOW:
			break;
		case EXIT_EVAL:
			// The menu bar is removed first so the frame does not keep this panel's menus once
			// MainPanel is installed.
			FROGUI.frame.setJMenuBar(null);
			FROGUI.setPanel(new MainPanel());
			user.getSession().removeSessionListener(this);
			break;
		case DEVICE_SETUP:
			// After the DeviceDialog is created, the device panel is refreshed from the user's
			// current device.
			new DeviceDialog(user);
			pnlDevice.setDevice(user.getDevice());
			break;
		case RANDOMIZE:
			randomize = cbRandomize.isSelected();
			break;
		case START:
			// Without a library nothing is prompted, and the message goes only to standard output.
			if (lib != null) {
				try {
					txtSize.setEditable(false);
					// A non-numeric sample size throws NumberFormatException, and the catch makes
					// the settings editable again.
					int sampleSize = Integer.parseInt(txtSize.getText());
					this.blockSettings(true);
					promptList.clear();
					lastPrompted = -1;
					// Builds the prompt queue gesture by gesture: a library of A and B with sample
					// size 3 yields A,A,A,B,B,B, and promptNext removes each entry once it has
					// been answered.
					for (int i = 0; i < lib.size(); i++) {
						for (int j = 0; j < sampleSize; j++) {
							promptList.add(lib.get(i));
						}
					}
					// An empty library or a sample size of 0 leaves the queue empty, so promptNext
					// throws and the catch restores the settings.
					this.promptNext();
				} 
				catch (Exception ex) {
					System.out.println("Error starting evaluation !");
					ex.printStackTrace();
					this.blockSettings(false);
				}
			} 
			else {
				System.out.println("EvPnl> No library loaded!");
			}
			break;
		}
		
	}

	/**
	 * Returns the number of gestures in the given vector.
	 * @param v The Vector of GestureModels to use.
	 * @return The number of gestures in the vector.
	 */
	@Deprecated
	private int addGesturesToTable(Vector<GestureModel> v) {
		return v.size();
	}

	/**
	 * Blocks the settings used to set up the current session.
	 * 
	 * @param b whether to block the settings or not
	 */
	private void blockSettings(boolean b) {
		// Only the sample-size field is locked; the Randomize checkbox stays live, and promptNext
		// reads it for each pick.
		txtSize.setEditable(!b);
	}

	@Override
	public void gestureComplete(boolean good, Device d) {
	}

	@Override
	public void gestureRecognized(GestureModel g) {
		// The result is credited to the gesture at lastPrompted, and the comparison uses
		// GestureModel.equals.
		if (!promptList.isEmpty()) {
			GestureModel prompted = promptList.get(lastPrompted);
	
			// A null model is counted as not recognized for the prompted gesture.
			if (g == null) {
				System.out.println("EvPn> Gesture not recognized !");
				prompted.notRecognized();
			}
			else if (g.equals(prompted)) {
				System.out.println("EvPn> Gesture recognized correctly !");
				prompted.correct();
			} 
			else {
				System.out.println("EvPn> Gesture recognized incorrectly");
				prompted.incorrect();
			}
	
			// promptList holds the same references as lib, so counters bumped on the prompted
			// model show up when the table is rebuilt from the library.
			updateTable();
		}

		// More than one entry means at least one gesture remains after the current one is removed.
		// With one left, the run ends: the queue is emptied and lastPrompted goes back to -1, so
		// the next Start begins cleanly.
		if (promptList.size() > 1) {
			this.promptNext();
		} else {
			promptList.clear();
			blockSettings(false);
			lastPrompted = -1;
		}
	}

	/**
	 * Initializes the main panel.
	 */
	private void initPanel() {
		// Layout: the customize box (library label, sample size, Randomize, Start, device panel
		// and gesture table) is on top, the stats plot is in the middle, and the output log with
		// the recognition display is at the bottom.
		pnlCustomSession.setBorder(BorderFactory.createTitledBorder("Customize Evaluation Session"));
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		JPanel temp2 = new JPanel(new GridLayout(3, 1));
		JPanel temp3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel temp4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		temp2.add(lblLibrary);
		temp4.add(startButton);
		temp.add(lblSampleSize);
		temp.add(txtSize);
		temp.add(cbRandomize);
		temp2.add(temp);
		temp2.add(temp4);
		temp3.add(temp2);
		temp3.add(pnlDevice);
		pnlGestureTable.setLayout(gestureTableSpringLayout);
		JScrollPane scroller = new JScrollPane(pnlGestureTable);
		pnlCustomSession.add(temp3, BorderLayout.NORTH);
		pnlCustomSession.add(scroller, BorderLayout.CENTER);
		JPanel p = new JPanel(new BorderLayout());
		// The scroller variable is reused for the output area; the first scroll pane already
		// belongs to pnlCustomSession.
		scroller = new JScrollPane(txtOutput);
		p.add(scroller, BorderLayout.CENTER);
		temp = new JPanel();
		temp.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		pnlRecognition.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		pnlRecognition.add(new JLabel("Recognition:"), BorderLayout.NORTH);
		pnlRecognition.add(lblGestureIcon, BorderLayout.CENTER);
		temp.add(pnlRecognition);
		p.add(temp, BorderLayout.EAST);
		pnlSouth.add(p, BorderLayout.SOUTH);
		temp2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The ignore button is drawn as a bare icon and text, with no fill or border.
		btnIgnoreGesture.setContentAreaFilled(false);
		btnIgnoreGesture.setBorderPainted(false);
		temp2.add(btnIgnoreGesture);
		pnlRecognition.add(temp2, BorderLayout.SOUTH);
		pnlCenter.add(pnlCustomSession, BorderLayout.CENTER);
		JPanel p1 = new JPanel(new BorderLayout());
		p1.add(pnlCenter, BorderLayout.NORTH);
		// statPanel is built from the session library as it stands at construction time.
		p1.add(statPanel = this.pnlStats(), BorderLayout.CENTER);
		p1.add(pnlSouth, BorderLayout.SOUTH);
		this.add(p1, BorderLayout.CENTER);
	}

	/**
	 * Loads a library from a file.
	 */
	private void loadLibrary() {
		try {
			final JFileChooser fc = new JFileChooser();
			fc.setMultiSelectionEnabled(false);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			final int chose = fc.showOpenDialog(FROGUI.frame);

			// Cancelling or closing the chooser leaves the current session untouched.
			if (chose != JFileChooser.APPROVE_OPTION) return;
			
			// The old session is kept so the panel can unsubscribe from it only after the new one
			// is in place and in recognition mode.
			Session oldSession = user.getSession();
			user.setSession(fc.getSelectedFile());
			user.getSession().inRecognitionMode();
			oldSession.removeSessionListener(this);
			user.getSession().addSessionListener(this);
			lblLibrary.setText("Gesture Library Loaded: " + fc.getSelectedFile().getName());
			lib = user.getSession().getLibrary();
			
			// An empty library is only reported; the table is still rebuilt, with just its header
			// row.
			if (lib.size() == 0) System.out.println("EvPnl> Library Empty");

			this.gestureTableSetup();
			this.addGesturesToTable(lib);
		} 
		catch (Exception ex) {
			// Any failure, including one from setSession, is shown in a dialog and logged; if the
			// swap did not complete, the earlier session stays subscribed.
			JOptionPane.showMessageDialog(FROGUI.frame, "Could not load session from file. Reason given:\n" + ex, "Session Load Error", JOptionPane.ERROR_MESSAGE);
			Log.out(FROGUI.getInstance(), "Unable to load Session: " + ex);
		}
		// Revalidate and repaint run whether or not loading succeeded.
		this.validate();
		this.repaint();
	}

	/**
	 * Creates the stat panel.
	 */
	private final EvaluationStats pnlStats() {
		return new EvaluationStats(user.getSession().getLibrary());
	}

	/**
	 * Prompts the user to perform a certain gesture.
	 * 
	 * @param g The gesture to prompt the user to do.
	 */
	private final void prompt(GestureModel g) {
		// The prompt is shown as the gesture's name in the recognition label and echoed to
		// standard output.
		lblGestureIcon.setText(g.getName());
		lblGestureIcon.setVisible(true);
		System.out.println("EvPnl> make a " + g.getName());
	}

	/**
	 * Prompts the user to do the next gesture in the list
	 */
	private void promptNext() {
		// The entry answered last is dropped first, so the queue shrinks by one per prompt; on the
		// first call lastPrompted is -1 and nothing is removed.
		if (lastPrompted >= 0) promptList.remove(lastPrompted);

		// If the user is set to randomize, do so here and get a random number between
		// 0 and the number of gestures left to do.
		if (cbRandomize.isSelected()) {
			System.out.println("Prompting at Random");
			Random rg = new Random();
			// The bound of nextInt is exclusive, so with 4 entries left the index is 0 to 3; an
			// empty queue makes nextInt throw.
			int index = rg.nextInt(promptList.size());
			this.prompt(promptList.get(index));
			lastPrompted = index;
		} /* Otherwise just prompt in the order gestures were loaded. */else {
			System.out.println("Prompting in order");
			this.prompt(promptList.get(0));
			// In order mode the head is always taken, so the queue drains from front to back.
			lastPrompted = 0;
		}
	}

	/**
	 * Activates listeners for all the control buttons.
	 * 
	 */
	private void setActionListener() {
		// One listener serves every control, and the command strings set below are what tell them
		// apart.
		miLoadLib.addActionListener(actionListener);
		miLoadLib.setActionCommand(String.valueOf(LOAD_LIBRARY));
		miStatsWindow.addActionListener(actionListener);
		miStatsWindow.setActionCommand(String.valueOf(STATS_NEW_WINDOW));
		miExitEval.addActionListener(actionListener);
		miExitEval.setActionCommand(String.valueOf(EXIT_EVAL));
		miDevice.addActionListener(actionListener);
		miDevice.setActionCommand(String.valueOf(DEVICE_SETUP));
		btnIgnoreGesture.addActionListener(actionListener);
		btnIgnoreGesture.setActionCommand(String.valueOf(IGNORE_GESTURE));
		cbRandomize.addActionListener(actionListener);
		cbRandomize.setActionCommand(String.valueOf(RANDOMIZE));
		startButton.addActionListener(actionListener);
		startButton.setActionCommand(String.valueOf(START));
	}

	/**
	 * Sets up the menu bar.
	 */
	private void setupMenu() {
		menuBar.add(menuEvaluation);
		menuBar.add(menuDevice);
		menuBar.add(menuTerminal);
		// Installing this bar on the shared frame replaces whatever menu the previous panel had
		// set.
		FROGUI.frame.setJMenuBar(menuBar);
		menuEvaluation.add(miLoadLib);
		menuEvaluation.add(miStatsWindow);
		menuEvaluation.add(new JSeparator());
		menuEvaluation.add(miExitEval);
		menuDevice.add(miDevice);
		menuEvaluation.setMnemonic(KeyEvent.VK_E);
		menuDevice.setMnemonic(KeyEvent.VK_D);
		miLoadLib.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
		miStatsWindow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
		miExitEval.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		miDevice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
	}
	
	/**
	 * Sets up the table using SpringLayout
	 */
	private void gestureTableSetup(){
		// All row arrays are resized to the library length and the panel is emptied, so this can
		// be called again after a library change or a new result.
		int s = lib.size();
		cbGesture = new JCheckBox[s];
		lblCorrect = new JLabel[s];
		lblIncorrect = new JLabel[s];
		lblNotRecognized = new JLabel[s];
		lblCertainty = new JLabel[s];
		
		pnlGestureTable.removeAll();
		
		// Headers
		pnlGestureTable.add(new JLabel("Gesture", SwingConstants.CENTER));
		pnlGestureTable.add(new JLabel("Correct", SwingConstants.CENTER));
		pnlGestureTable.add(new JLabel("Incorrect", SwingConstants.CENTER));
		pnlGestureTable.add(new JLabel("Not Recognized", SwingConstants.CENTER));
		pnlGestureTable.add(new JLabel("Average Certainty", SwingConstants.CENTER));
		
		for(int i = 0; i < lib.size(); i++){
			cbGesture[i] = new JCheckBox(lib.get(i).getName());
			lblCorrect[i] = new JLabel(""+lib.get(i).getNumCorrect(), SwingConstants.CENTER);
			lblIncorrect[i] = new JLabel(""+lib.get(i).getNumIncorrect(), SwingConstants.CENTER);
			lblNotRecognized[i] = new JLabel(""+lib.get(i).getNumNotRecognized(), SwingConstants.CENTER);
			
			// Certainty is the share of correct results among all attempts: 3 correct, 1 incorrect
			// and 1 unrecognized gives 3/5, shown as 60.0%; with no attempts the cell shows --.
			double total = lib.get(i).getNumCorrect() + lib.get(i).getNumIncorrect() + lib.get(i).getNumNotRecognized();
			if(total == 0){
				lblCertainty[i] = new JLabel("--", SwingConstants.CENTER);
			}
			else{
				double numCorrect = lib.get(i).getNumCorrect();
				float avgPercent = (float) ((numCorrect / total) * 100);
				lblCertainty[i] = new JLabel(avgPercent + "%", SwingConstants.CENTER);
			}
			
			pnlGestureTable.add(cbGesture[i]);
			pnlGestureTable.add(lblCorrect[i]);
			pnlGestureTable.add(lblIncorrect[i]);
			pnlGestureTable.add(lblNotRecognized[i]);
			pnlGestureTable.add(lblCertainty[i]);
		}
		// makeGrid is given lib.size()+1 and 5, which matches the header row plus one row of five
		// components per gesture added above.
		SpringUtilities.makeGrid(pnlGestureTable, lib.size()+1, 5, 2, 2, 5, 2);
		pnlGestureTable.validate();
		pnlGestureTable.repaint();
	}
	
	@Override
	public void unexpectedDisconnect(Device d) {
		// After an unplanned disconnect, the device panel is cleared.
		pnlDevice.setDevice(null);
	}
	
	/**
	 * Updates the information in the gesture table.
	 */
	private void updateTable(){
		// The rebuild re-reads every counter from the library, so the table reflects the current
		// totals.
		System.out.println("Updating table ... ");
		pnlGestureTable.removeAll();
		this.gestureTableSetup();
	}
}
