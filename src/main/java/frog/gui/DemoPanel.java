/*
 * Builds the demo screen on the shared application frame: the constructor retitles and resizes the
 * frame, installs a Demo menu on it, lays out four player panels in a 2x2 grid with Start and Exit
 * buttons below, and then routes every button and menu click to its own actionPerformed. Exit
 * removes the menu bar from the frame and swaps a MainPanel into it, while Start currently does
 * nothing. The session callbacks are empty, so the panel ignores device and gesture events.
 */
package frog.gui;

import frog.AccelEvent;
import frog.GestureModel;
import frog.SessionListener;
import frog.plugin.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Panel used for the demo.
 */
public class DemoPanel extends JPanel implements SessionListener, ActionListener {
	private static final long serialVersionUID = 1L;
	static final int START = 0;
	static final int EXIT = 1;
	/**
	 * setActionListener registers whatever this holds on all four controls; while it is null, no
	 * control gets a listener.
	 */
	ActionListener actionListener = null;
	private final JButton btnStart = new JButton("Start Game");
	private final JButton btnExit = new JButton("Exit Demo");
	private final JPanel pnlCenter = new JPanel(new GridLayout(2, 2));
	private final JPanel pnlSouth = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
	private final PlayerPanel[] pnlPlayers = new PlayerPanel[4];
	private final JMenu menuDemo = new JMenu("Demo");
	private final JMenuBar menuBar = new JMenuBar();
	private final JMenuItem miStart = new JMenuItem("Start Game");
	private final JMenuItem miExit = new JMenuItem("Exit Game");

	/**
	 * Creates a new DemoPanel.
	 */
	public DemoPanel() {
		super(new BorderLayout());
		FROGUI.frame.setTitle("FROG Recognizer of Gestures - Demo");
		// The minimum size equals the starting size, so the window can grow but never shrink below
		// 435x450.
		FROGUI.frame.setSize(435, 450);
		FROGUI.frame.setMinimumSize(new Dimension(435, 450));

		// This must be assigned before setActionListener runs at the end of the constructor, or
		// the null check there would leave every control without a handler.
		actionListener = this;
		setupMenu();
		initPanel();
		setActionListener();
	}

	private void initPanel() {
		pnlSouth.add(btnStart);
		pnlSouth.add(btnExit);
		add(pnlSouth, BorderLayout.SOUTH);

		// There are four player panels, one per user index 0 to 3, and they fill exactly the four
		// cells of the 2x2 grid in pnlCenter.
		for (int i = 0; i < pnlPlayers.length; i++) {
			pnlPlayers[i] = new PlayerPanel(FROGUI.getUser(i));
			pnlCenter.add(pnlPlayers[i]);
		}
		add(pnlCenter, BorderLayout.CENTER);
	}

	private void setupMenu() {
		FROGUI.frame.setJMenuBar(menuBar);
		menuBar.add(menuDemo);
		menuDemo.setMnemonic(KeyEvent.VK_D);
		menuDemo.add(miStart);
		menuDemo.add(miExit);
		// Ctrl+S and Ctrl+X fire the same ActionEvents as the menu items, so they reach
		// actionPerformed through the same source checks as the buttons.
		miStart.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
	}

	private void setActionListener() {
		if (actionListener == null) {
			return;
		}

		btnStart.addActionListener(actionListener);
		btnExit.addActionListener(actionListener);
		miStart.addActionListener(actionListener);
		miExit.addActionListener(actionListener);
	}

	@Override
	public void accelerationPerformed(AccelEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnStart || source == miStart) {
			// Starting a game does nothing yet.
		} else if (source == btnExit || source == miExit) {
			// The menu bar was installed on the shared frame rather than on this panel, so it must
			// be cleared here or the Demo menu would stay visible over the main panel.
			FROGUI.frame.setJMenuBar(null);
			FROGUI.setPanel(new MainPanel());
		}
	}

	@Override
	public void gestureComplete(boolean good, Device d) {
	}

	@Override
	public void gestureRecognized(GestureModel g) {
	}

	@Override
	public void unexpectedDisconnect(Device d) {
	}
}
