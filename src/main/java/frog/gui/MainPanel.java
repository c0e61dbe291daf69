/*
 * Builds the main menu inside FROGUI's shared frame. The constructor retitles and resizes the
 * frame, makes this panel the ActionListener of six buttons, and lays out a header, a column of
 * four mode buttons and an icon footer. actionPerformed reads each button's one-character command
 * and either replaces the whole panel through FROGUI.setPanel, shows the about dialog, or exits.
 * The header and footer icons come from FROGUI's static images, so FROGUI.setupImages must run
 * before a MainPanel is built.
 */
package frog.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainPanel extends JPanel 
    implements MouseListener, ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The codes are chars 0 to 5, not the digits '0' to '5': appending "" yields a one-character
	 * string holding that code, which actionPerformed recovers with charAt(0).
	 */
	private static final char START_TRAINING = 0,
		START_RECOGNITION = 1,
		START_EVALUATE = 2,
		START_DEMO = 3,
		INFO = 4,
		EXIT = 5;
		
	private final ActionListener actionListener;

	/**
	 * Field initializers run before the constructor body, so the buttons exist when
	 * setActionListener wires them.
	 */
	JButton btnTrain = new JButton("Train"),
		btnRecog = new JButton("Recognize"),
		btnEvaluate = new JButton("Evaluate"),
		btnDemo = new JButton("Demo"),
		btnInfo = new JButton(),
		btnExit = new JButton();

	JLabel lblTitle = new JLabel("Welcome to FROG"),
		lblSubtitle = new JLabel("FROG Recognizer of Gestures"),
		lblLogo = new JLabel();

	/**
	 * pnlCenter stacks the four mode buttons one per row with 10-pixel gaps; all three panels are
	 * transparent so the main panel's background shows through.
	 */
	JPanel pnlNorth = createPanel(new BorderLayout()),
		pnlCenter = createPanel(new GridLayout(4, 1, 10, 10)),
		pnlSouth = createPanel(new BorderLayout());

	Font fntHoverButton = new Font("", Font.PLAIN, 22),
		fntNormalButton = new Font("", Font.PLAIN, 16),
		fntTitle = new Font("", Font.BOLD, 24),
		fntSubtitle = new Font("", Font.ITALIC, 16);
	
	public MainPanel() {
		actionListener = this;
		setActionListener();

		FROGUI.frame.setTitle("FROG Recognizer of Gestures");
		FROGUI.frame.setSize(FROGUI.widthMainMenu, FROGUI.heightMainMenu);
		// Stops the frame from being shrunk below 460 by 480 pixels.
		FROGUI.frame.setMinimumSize(new Dimension(460, 480));
		initPanel();
	}

	private void initPanel() {
		setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));
		setLayout(new BorderLayout());

		// Components of the header:
		JPanel temp = createPanel(new GridLayout(2, 1));
		lblTitle.setFont(fntTitle);
		lblSubtitle.setFont(fntSubtitle);
		temp.add(lblTitle);
		temp.add(lblSubtitle);
		pnlNorth.add(temp, BorderLayout.WEST);
		lblLogo.setIcon(new ImageIcon(FROGUI.frogLogo));
		pnlNorth.add(lblLogo, BorderLayout.EAST);

		// Components of the main panel:
		pnlCenter.setBorder(BorderFactory.createEmptyBorder(50, 25, 50, 25));
		btnTrain.setFont(fntNormalButton);
		btnRecog.setFont(fntNormalButton);
		btnEvaluate.setFont(fntNormalButton);
		btnDemo.setFont(fntNormalButton);
		// Only the four mode buttons get the hover listener, so only they grow from 16 to 22
		// points under the pointer.
		btnTrain.addMouseListener(this);
		btnRecog.addMouseListener(this);
		btnEvaluate.addMouseListener(this);
		btnDemo.addMouseListener(this);
		pnlCenter.add(btnTrain);
		pnlCenter.add(btnRecog);
		pnlCenter.add(btnEvaluate);
		pnlCenter.add(btnDemo);

		// Components of the footer:
		btnInfo.setIcon(new ImageIcon(FROGUI.infoButton));
		// Info and exit show just their icons, with no filled background and no border.
		btnInfo.setContentAreaFilled(false);
		btnInfo.setBorder(null);
		btnExit.setIcon(new ImageIcon(FROGUI.shutdownButton));
		btnExit.setContentAreaFilled(false);
		btnExit.setBorder(null);
		pnlSouth.add(btnInfo, BorderLayout.WEST);
		pnlSouth.add(btnExit, BorderLayout.EAST);

		// Put all the pieces together:
		add(pnlNorth, BorderLayout.NORTH);
		add(pnlCenter, BorderLayout.CENTER);
		add(pnlSouth, BorderLayout.SOUTH);
	}

	/** Assigns the action listeners for each button */
	private void setActionListener() {

		if (actionListener == null) {
			return;
		}

		btnTrain.addActionListener(actionListener);
		btnTrain.setActionCommand(START_TRAINING + "");
		btnRecog.addActionListener(actionListener);
		btnRecog.setActionCommand(START_RECOGNITION + "");
		btnEvaluate.addActionListener(actionListener);
		btnEvaluate.setActionCommand(START_EVALUATE + "");
		btnDemo.addActionListener(actionListener);
		btnDemo.setActionCommand(START_DEMO + "");
		btnInfo.addActionListener(actionListener);
		btnInfo.setActionCommand(INFO + "");
		btnExit.addActionListener(actionListener);
		btnExit.setActionCommand(EXIT + "");
	}

	/** Utility method for creating panels with transparent backgrounds */
	private JPanel createPanel(LayoutManager lm) {
		JPanel pnl = new JPanel(lm);
		pnl.setOpaque(false);
		return pnl;
	}

	private void showAboutScreen() {
		JOptionPane.showMessageDialog(FROGUI.frame,
				"Created by Example Developers\nCopyright 2009-2010 Sample Institute",
				"About FROG", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The cast holds because this listener is attached only to JButtons.
		Component source = (Component) e.getSource();
		source.setFont(fntHoverButton);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Component source = (Component) e.getSource();
		source.setFont(fntNormalButton);
	}

	@Override
	public void mousePressed(MouseEvent e) {	}

	@Override
	public void mouseReleased(MouseEvent e) {	}

	@Override
	public void mouseClicked(MouseEvent e) {	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// E.g. the Evaluate button's command is the character with code 2, so command is 2 and the
		// START_EVALUATE case builds an EvaluationPanel; a code with no case does nothing.
		int command = e.getActionCommand().charAt(0);
		switch (command) {
		case START_TRAINING:
			// Each mode switch builds a fresh panel object instead of reusing one from an earlier
			// visit.
			FROGUI.setPanel(new TrainPanel());
			break;
		case START_RECOGNITION:
			FROGUI.setPanel(new RecognitionPanel());
			break;
		case START_EVALUATE:
			FROGUI.setPanel(new EvaluationPanel());
			break;
		case START_DEMO:
			FROGUI.setPanel(new DemoPanel());
			break;
		case INFO:
			showAboutScreen();
			break;
		case EXIT:
			System.exit(0);
			break;
		}
	}
}
