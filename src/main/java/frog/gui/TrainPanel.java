/*
 * Builds the gesture-training screen inside the shared FROGUI frame: a menu bar, tabbed 3D and 2D
 * acceleration plots above a log output area, and a gesture tree with a Train button and a device
 * panel on the right. The panel registers itself as a listener on the current user's session, so
 * acceleration events feed whichever plot tab is showing and gesture completion finishes that
 * plot. Menu items and buttons carry a one-character action command that actionPerformed switches
 * on to create, load or save sessions, train, open dialogs, or leave training. On a new session, a
 * successful load or exit, the listener registration moves off the old session so it no longer
 * calls this panel.
 */
package frog.gui;

import frog.AccelEvent;
import frog.Frog;
import frog.GestureModel;
import frog.Log;
import frog.Session;
import frog.SessionListener;
import frog.plugin.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * 
 * The main panel in the FROGUI for training gestures. 
 *
 */
public class TrainPanel extends JPanel implements SessionListener, ActionListener, TreeExpansionListener {
	
	
	
	/**
	 * serialVersionUID is a Serializable ID used for saving and loading versions of objects.
	 */
	private static final long serialVersionUID = 1L;
	/* Characters used to identify action events */
	private static final char NEW_SESSION= 0;
	/**
	 * Each constant becomes a command string via char + "", which holds the character itself, not
	 * a digit: NEW_SESSION (0) gives the one-character string U+0000, and actionPerformed reads it
	 * back with charAt(0). The values must therefore stay distinct and below 65536.
	 */
	private static final char SAVE_SESSION = 1;
	private static final char LOAD_SESSION = 2;
	private static final char NEW_GESTURE = 3;
	private static final char SAVE_GESTURE_SET = 4;
	private static final char EXIT_TRAINING = 5;
	private static final char SETUP_DEVICE = 6;
	private static final char OPEN_PREFERENCES = 7;
	
	/**
	 * Points at this panel once the constructor runs; addListeners wires nothing if it is still
	 * null, so it must be set before addListeners is called.
	 */
	private ActionListener actionListener = null;
	
	/**
	 * Field initializers run before the constructor body, so user 0 must already exist in FROGUI
	 * when a TrainPanel is created; every session and device action below goes through this user.
	 */
	private final User user = FROGUI.getUser(0);
	private final JButton btnTrainGesture = new JButton("Train");
	private final JButton btnDelete = new JButton("Delete");
	private final JMenu menuSession = new JMenu("Session");
	private final JMenu menuDevice = new JMenu("Device");
	private final JMenu menuSettings = new JMenu("Settings");
	/**
	 * TerminalMenu handles its own item events, so it is only added to the bar and gets no
	 * listener here.
	 */
	private final JMenu menuTerminal = new TerminalMenu();
	private final JMenuBar menuBar = new JMenuBar();
	private final JMenuItem miNewSession = new JMenuItem("New Session");
	private final JMenuItem miLoadSession = new JMenuItem("Load Session");
	private final JMenuItem miSaveSession = new JMenuItem("Save Session");
	private final JMenuItem miExitSession = new JMenuItem("Exit Training");
	private final JMenuItem miDevice = new JMenuItem("Configure Device...");
	private final JMenuItem miPreferences = new JMenuItem("Preferences...");
	private final JTabbedPane pnlStats = new JTabbedPane();
	/**
	 * createPanel is called from field initializers, which works because it only builds a new
	 * non-opaque JPanel and touches no fields of this object.
	 */
	private final JPanel pnlVectors = createPanel(new BorderLayout());
	private final DevicePanel pnlDevice;
	private final JTree tree = new JTree();
	private Plot3D plot3d = new Plot3D();
	private Plot2D plot2d = new Plot2D();
	private final JPanel pnlOther = createPanel(new BorderLayout());
	private final JPanel pnlGestures =  createPanel(new BorderLayout());
	private final JScrollPane scrollGestures = new JScrollPane(pnlGestures);
	
	/**
	 * Registered with Log in initPanel, so log output is shown here in white on black, five rows
	 * high.
	 */
	JTextArea txtOutput = new JTextArea(5,20);
	
	/**
	 * Creates a new instance of TrainPanel
	 */
	public TrainPanel() {
		// The panel starts listening to the user's current session and switches that session into
		// training mode before any UI is built.
		user.getSession().addSessionListener(this);
		user.getSession().inTrainingMode();
		
		// The final device panel is assigned here because it needs the user's device, and it must
		// exist before initPanel adds it to the layout.
		pnlDevice = new DevicePanel(user.getDevice());
		
		actionListener = this;
		
		// The panel resizes and retitles the shared application frame rather than itself, with a
		// 300x300 minimum.
		FROGUI.frame.setTitle("FROG Recognizer of Gestures - Training");
		FROGUI.frame.setSize(FROGUI.widthTrainingWindow, FROGUI.heightTrainingWindow);
		FROGUI.frame.setMinimumSize(new Dimension(300,300));
		// Order matters: the menu items and components must exist and be laid out before
		// addListeners attaches commands to them.
		initMenu();
		initPanel();
		addListeners();
		validate();
		repaint();
		
	}
	
	/**
	 * Initializes the menu bar
	 */
	private void initMenu() {
		
		// Session Menu
		menuBar.add(menuSession);
		
		menuSession.setMnemonic(KeyEvent.VK_S);
		menuSession.add(miNewSession);
		miNewSession.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		menuSession.add(miLoadSession);
		miLoadSession.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		menuSession.add(miSaveSession);
		miSaveSession.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		menuSession.add(new JSeparator());
		menuSession.add(miExitSession);
		miExitSession.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		
		// Device Menu
		menuBar.add(menuDevice);
		menuDevice.setMnemonic(KeyEvent.VK_D);
		menuDevice.add(miDevice);
		miDevice.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		
		// Settings Menu
		menuBar.add(menuSettings);
		menuSettings.setMnemonic(KeyEvent.VK_E);
		menuSettings.add(miPreferences);
		miPreferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		
		// Terminal Menu
		menuBar.add(menuTerminal);
		
		// The menu bar belongs to the shared frame, so EXIT_TRAINING sets it back to null when
		// leaving this screen.
		FROGUI.frame.setJMenuBar(menuBar);
	}
	
	/**
	 * Initializes the panels for the FROGUI frame
	 */
	private void initPanel() {

		// The Output Window
		txtOutput.setEditable(false);
		txtOutput.setForeground(Color.WHITE);
		txtOutput.setBackground(Color.BLACK);
		Log.addTextArea(txtOutput);
		
		setLayout(new BorderLayout());
		// Tab index 0 holds the 3D plot and index 1 the 2D plot; accelerationPerformed and
		// gestureComplete pick the plot by these indices, so reordering tabs would send data to
		// the wrong plot.
		pnlVectors.add(plot3d, BorderLayout.CENTER);
		pnlOther.add(plot2d, BorderLayout.CENTER);
		pnlVectors.setVisible(true);
		pnlOther.setVisible(true);
		pnlStats.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		pnlStats.addTab("3D Acceleration Vectors", pnlVectors);
		pnlStats.addTab("2d Acceleration Values", pnlOther);
		
		scrollGestures.setBorder(BorderFactory.createTitledBorder("Gestures"));
		pnlGestures.setOpaque(true);
		// The gestures panel takes the tree's background so the area below a short tree matches
		// the tree.
		pnlGestures.setBackground(tree.getBackground());
		tree.setOpaque(true);
		pnlGestures.add(tree, BorderLayout.CENTER);
		JPanel temp = createPanel(new FlowLayout(FlowLayout.CENTER));
		temp.add(btnTrainGesture);
		temp.add(btnDelete);
		pnlGestures.add(temp, BorderLayout.SOUTH);
		
		
		// Final layout: the centre column stacks the plot tabs over the scrolling output; the east
		// column stacks the gestures scroll pane over the device panel.
		temp = createPanel(new BorderLayout());
		JPanel temp2 = createPanel(new BorderLayout());
		temp2.add(pnlStats, BorderLayout.CENTER);
		JScrollPane scroller = new JScrollPane(txtOutput);
		scroller.setOpaque(false);
		scroller.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		temp2.add(scroller, BorderLayout.SOUTH);
		temp.add(temp2, BorderLayout.CENTER);
		temp2 = createPanel(new BorderLayout());
		temp2.add(scrollGestures, BorderLayout.CENTER);
		temp2.add(pnlDevice, BorderLayout.SOUTH);
		temp.add(temp2, BorderLayout.EAST);
		add(temp, BorderLayout.CENTER);
	}
	
	private void addListeners() {
		// Returns without wiring anything if no listener has been set, leaving every menu item and
		// button inert.
		if(actionListener == null) {
			return;
		}
		// All the listeners
		tree.addTreeExpansionListener(this);
		miNewSession.addActionListener(actionListener);
		miNewSession.setActionCommand(NEW_SESSION + "");
		miSaveSession.addActionListener(actionListener);
		miSaveSession.setActionCommand(SAVE_SESSION + "");
		miLoadSession.addActionListener(actionListener);
		miLoadSession.setActionCommand(LOAD_SESSION + "");
		btnTrainGesture.addActionListener(actionListener);
		btnTrainGesture.setActionCommand(NEW_GESTURE + "");
		miExitSession .addActionListener(actionListener);
		miExitSession.setActionCommand(EXIT_TRAINING + "");
		miPreferences.addActionListener(actionListener);
		miPreferences.setActionCommand(OPEN_PREFERENCES + "");
		miDevice.addActionListener(actionListener);
		miDevice.setActionCommand(SETUP_DEVICE + "");
		
	}
	
	/**
	 * Creates and returns a JPanel with its opacity set to false.
	 * Automatically instantiates the JPane with the given LayoutManager.
	 * @param lm - the LayoutManager to use
	 * @return	a newly created JPanel
	 */
	private JPanel createPanel(LayoutManager lm) {
		JPanel pnl = new JPanel(lm);
		pnl.setOpaque(false);
		return pnl;
	}

	/**
	 * Returns the title of this panel
	 */
	public String toString() {
		return "FROGUI - Train Panel";
	}

	/**
	 * Notifies the graphs about new acceleration data. 
	 */
	public void accelerationPerformed(AccelEvent e) {
		// Only the plot on the visible tab receives the vector; samples arriving while the other
		// tab is shown are never added to the hidden plot.
		switch(pnlStats.getSelectedIndex()){
		case 0:
			plot3d.addVector(e.getAcceleration());
			break;
		case 1:
			plot2d.addVector(e.getAcceleration());
			break;
		default:
			break;
		}
		
	}

	/**
	 * Lets the DevicePanel know that the associated Device disconnected.
	 */
	public void unexpectedDisconnect(Device d) {
		// Passing null tells the device panel that no device is attached any more.
		pnlDevice.setDevice(null);
		
	}
	
	/**
	 * This method is ignored by TrainPanel.
	 */
	public void gestureRecognized(GestureModel g) {
		
	}

	/**
	 * When a gesture is completed, the plot on the currently selected tab
	 * is finished.
	 */
	public void gestureComplete(boolean good, Device d) {
		// The plot finished is whichever tab is selected when the gesture ends, mirroring how
		// accelerationPerformed chose where to send the samples.
		switch(pnlStats.getSelectedIndex()) {
		case 0:
			plot3d.finishPlot();
			break;
		case 1:
			plot2d.finishPlot();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Called when a button is pressed or a menu option is selected. The action is
	 * identified by the char stored as the component's action command.
	 */
	public void actionPerformed(ActionEvent e) {
		// Every command set in addListeners is a single character, so the first character
		// identifies the action.
		char command = e.getActionCommand().charAt(0);
		switch(command) {
		case NEW_SESSION:{
			try {
				System.out.println("In New Session");
				// The listener is removed before the session is replaced, then added to the new
				// session, which is put into training mode just as the constructor does for the
				// first one.
				user.getSession().removeSessionListener(this); //Need so old session doesn't keep reference to panel!
				user.setSession(Frog.newSession());
				System.out.println("*** Session = " + user.getSession());
				System.out.println("User " + user.getIndex() + " Device = " + user.getDevice());
				System.out.println("*** Device = " + user.getDevice());
				user.getSession().addSessionListener(this);
				user.getSession().inTrainingMode();
				System.out.println("new session created");
				
			}catch(IOException ioe) {
				JOptionPane.showMessageDialog(FROGUI.frame, "Could not create a new session. Reason given:\n" + ioe, "I/O Exception", JOptionPane.ERROR_MESSAGE);
			}
			break;
		}
		case SAVE_SESSION: {
			// Training runs before the file chooser opens, so it happens even when the user then
			// cancels the save.
			user.getSession().train();
			try {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
				int chosen = fc.showSaveDialog(FROGUI.frame);
				if(chosen == JFileChooser.APPROVE_OPTION) {
					
					File saveFile = fc.getSelectedFile();
					user.saveSession(saveFile);

				} else {
					// Cancelling the dialog just leaves the handler; nothing is saved.
					return;
				}
			} catch(Exception ex) {
				JOptionPane.showMessageDialog(FROGUI.frame, "Could not save session to file. Reason given:\n" + ex, "Session Save Error", JOptionPane.ERROR_MESSAGE);
				Log.out(FROGUI.getInstance(), "Unable to save Session: " + ex);
			}
			break;
		}
		case LOAD_SESSION: {
			try {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
				int chosen = fc.showOpenDialog(FROGUI.frame);
				if(chosen == JFileChooser.APPROVE_OPTION) {
					File openFile = fc.getSelectedFile();
					// The old session is kept so its listener can be removed after the switch; if
					// setSession throws, the catch reports it and the panel stays registered on
					// the old session.
					Session oldSession = user.getSession();
					user.setSession(openFile);
					user.getSession().inTrainingMode();
					oldSession.removeSessionListener(this);
					user.getSession().addSessionListener(this);
				} else {
					return;
				}
			} catch(Exception ex) {
				JOptionPane.showMessageDialog(FROGUI.frame, "Could not load session from file. Reason given:\n" + ex, "Session Load Error", JOptionPane.ERROR_MESSAGE);
				Log.out(FROGUI.getInstance(), "Unable to load Session: " + ex);
			}
			break;
		}
		case NEW_GESTURE:
		{
			System.out.println("New GESTURE");
			// The Train button starts training on the current session; with no listener on
			// btnDelete, that button sends no command.
			user.getSession().train();
			break;
		}
		case SAVE_GESTURE_SET: {
			break;
		}
		case EXIT_TRAINING: {
			// Leaving training clears the frame's menu bar, swaps in MainPanel, tears down both
			// plots and stops listening to the session so it no longer calls this panel.
			FROGUI.frame.setJMenuBar(null);
			FROGUI.setPanel(new MainPanel());
			plot3d.destroyPlot();
			plot2d.destroyPlot();
			user.getSession().removeSessionListener(this);
			break;
		}
		case SETUP_DEVICE: {
			// After the dialog call returns, the device panel is refreshed with whatever device
			// the user now has.
			new DeviceDialog(user);
			pnlDevice.setDevice(user.getDevice());
			break;
		}
		case OPEN_PREFERENCES: {
			Session s = user.getSession();
			if(s != null) {
				// The session's current settings are copied into a TrainSettings, the dialog's
				// returned object is written back field by field, and isKmeansPP chooses KMEANSPP,
				// otherwise KMEANS; with no session, nothing happens.
				TrainSettingsDialog.TrainSettings ts = new TrainSettingsDialog.TrainSettings();
				ts.hmmStates = s.getNumStates();
				ts.hmmThreshold = s.getTrainingThreshold();
				ts.kmeansThreshold = s.getKMeansThreshold();
				ts.kvalue = s.getNumMeans();
				ts.name = s.getGestureName();
				
				ts = TrainSettingsDialog.showDialog(ts);
				System.out.println(ts);
				s.setGestureName(ts.name);
				s.setKMeansThreshold(ts.kmeansThreshold);
				s.setNumMeans(ts.kvalue);
				s.setNumStates(ts.hmmStates);
				s.setTrainingThreshold(ts.hmmThreshold);
				if(ts.isKmeansPP) s.setTrainingMode(Session.KMEANSPP);
				else s.setTrainingMode(Session.KMEANS);
			}
			break;
		}
		}
	}

	/**
	 * Revalidates and repaints the panel when the gesture tree is collapsed.
	 */
	public void treeCollapsed(TreeExpansionEvent event) {
		// Expanding or collapsing changes the tree's size, so the layout is recomputed and the
		// panel redrawn to fit it.
		validate();
		repaint();
	}

	/**
	 * Revalidates and repaints the panel when the gesture tree is expanded.
	 */
	public void treeExpanded(TreeExpansionEvent event) {
		validate();
		repaint();
		
	}

}
