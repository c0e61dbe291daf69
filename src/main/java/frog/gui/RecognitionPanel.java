/*
 * Builds the recognition screen on the shared main frame: a 2x2 grid with one section panel for
 * each of four users, a terminal-style log area below, and a Recognize menu. The constructor
 * titles and sizes the frame, sends Log output to the text area, builds the sections, and only
 * then installs the menu bar. Each section panel is registered with its user's session, and that
 * session is put into recognition mode. Choosing Exit Recognition, or pressing Ctrl+X, swaps in
 * the main panel, removes the menu bar and unregisters the section panels. Of the session
 * callbacks, only gestureRecognized does anything, and it just prints.
 */
package frog.gui;

import frog.AccelEvent;
import frog.GestureModel;
import frog.Log;
import frog.SessionListener;
import frog.plugin.Device;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class RecognitionPanel extends JPanel implements SessionListener,
		ItemListener, ActionListener {

	private static final long serialVersionUID = 1L;

	private final JMenuBar menuBar = new JMenuBar();
	private final JMenu menuRecognize = new JMenu("Recognize");
	private final JMenu menuTerminal = new TerminalMenu();

	private final JMenuItem miExitRecognition = new JMenuItem(
			"Exit Recognition Mode");

	private final JPanel pnlCenter = new JPanel(new GridLayout(2, 2, 5, 5));
	private final JPanel pnlTerminal = new JPanel(new BorderLayout());
	private final JTextArea txtOutput = new JTextArea();

	private final RecognitionSectionPanel[] pnlSection = new RecognitionSectionPanel[FROGUI.MAX_USERS];

	public RecognitionPanel() {
		super(new BorderLayout());
		// From here on, Log output also appears in the terminal area at the bottom.
		Log.addTextArea(txtOutput);
		FROGUI.frame.setTitle("FROG Recognizer of Gestures - Recognition");
		FROGUI.frame.setSize(700, 660);
		FROGUI.frame.setMinimumSize(new Dimension(600, 525));
		initPanel();
		setActionListener();
		// Installed after initPanel has filled the menus.
		FROGUI.frame.setJMenuBar(menuBar);
	}

	/* Private Methods */
	private void initPanel() {
		// The count of four must match the array size and the 2x2 grid; FROGUI.getUser must return
		// a user with a session for each index 0 to 3.
		for (int i = 0; i < FROGUI.MAX_USERS; ++i) {
			// A wrapper that gives each section a lowered bevel border without changing the
			// section's own border.
			final JPanel temp = new JPanel();
			temp.setBorder(BorderFactory.createLoweredBevelBorder());
			pnlSection[i] = new RecognitionSectionPanel(FROGUI.getUser(i));
			FROGUI.getUser(i).getSession().addSessionListener(pnlSection[i]);
			FROGUI.getUser(i).getSession().inRecognitionMode();
			temp.add(pnlSection[i]);
			pnlCenter.add(temp);
		}

		txtOutput.setBackground(Color.BLACK);
		txtOutput.setForeground(Color.WHITE);
		txtOutput.setRows(5);
		final JScrollPane scroller = new JScrollPane(txtOutput);
		pnlTerminal.add(scroller, BorderLayout.CENTER);

		add(pnlCenter, BorderLayout.CENTER);
		add(pnlTerminal, BorderLayout.SOUTH);

		menuBar.add(menuRecognize);
		menuBar.add(menuTerminal);
		menuRecognize.add(miExitRecognition);
		menuRecognize.setMnemonic(KeyEvent.VK_R);
		// Ctrl+X triggers the same exit as clicking the menu item.
		miExitRecognition.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_MASK));
	}

	/**
	 * configure this object to be notified by actions taking place in the
	 * component passed as a parameter
	 */
	private void setActionListener() {
		// Only the exit item is wired to actionPerformed; the menu listener methods here are
		// otherwise empty.
		miExitRecognition.addActionListener(this);
	}

	/* Implemented Interfaces */

	@Override
	public void unexpectedDisconnect(final Device d) {
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
	}

	@Override
	public void gestureComplete(boolean good, final Device d) {
	}

	@Override
	public void accelerationPerformed(final AccelEvent e) {
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The source is compared by identity, since the exit item is the only registered source.
		if (e.getSource() == miExitRecognition) {
			FROGUI.setPanel(new MainPanel());
			FROGUI.frame.setJMenuBar(null);
			// Unregisters the sections so sessions stop calling panels that are no longer shown.
			for (int i = 0; i < FROGUI.MAX_USERS; ++i) {
				FROGUI.getUser(i).getSession()
						.removeSessionListener(pnlSection[i]);
			}
			return;
		}
	}

	@Override
	public void gestureRecognized(GestureModel g) {
		// Prints only; the gesture name appears on screen through each section panel's own
		// listener.
		System.out.println("RecPnl> Gesture recognized: " + g.getName());
	}
}
