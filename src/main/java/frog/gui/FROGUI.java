/*
 * Starts the GUI. main sets the cross-platform look and feel, loads every image into the static
 * fields (with a blank image in place of any that fails), then builds the singleton, which puts a
 * MainPanel in the shared frame, shows it and creates MAX_USERS User objects. Panels read those
 * static images while they are being built, so setupImages has to finish before the constructor
 * runs. Later screens are swapped into the same frame through setPanel, and users are fetched by
 * index through getUser, which goes through the singleton.
 */
package frog.gui;

import frog.Frog;
import frog.Log;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class FROGUI {
	
	/*
	 * Other class variables
	 */
	static final boolean guiVerbose = true;
	/**
	 * Sets the length of the users array, so valid user indexes run from 0 to 3.
	 */
	public static final int MAX_USERS = 4;	// for maximum # of devices
	
	/*
	 * Dimensions
	 */
	// default size of mainMenu
	static final int widthMainMenu = 700;
	static final int heightMainMenu = 650;
	
	// size of training window
	static final int widthTrainingWindow = 800;
	static final int heightTrainingWindow = 530;
	
	// size of recognition window
	static final int widthRecognitionWindow = 800;
	static final int heightRecognitionWindow = 530;
	
	// size of evaluation window
	static final int widthEvaluationWindow = 800;
	static final int heightEvaluationWindow = 530;
	
	// size of demo window
	static final int widthDemoWindow = 800;
	static final int heightDemoWindow = 530;
		
	
	/*
	 * Singleton pattern.
	 */
	private static FROGUI instance = null;
	
	
	/*
	 * Backend instances
	 */
	final static Frog frog = Frog.getInstance();
	
	/*
	 * Users
	 */
	private final User[] users = new User[MAX_USERS];

	
	/*
	 * Frame
	 */
	final static JFrame frame = new JFrame();
	
	/*
	 * Panels
	 */
	private static JPanel currentPanel = null;
	
	/*
	 * Images
	 */
	static Image frogLogo = null;
	static Image infoButton = null;
	static Image shutdownButton = null;
	static Image checkmark = null;
	static Image x = null;
	static Image configure = null;
	static Image circle = null;
	static Image ignoreButton = null;
	static Image triangle = null;

	
	/**
	 * Main Menu for FROG
	 */
	public static void main(String[] args) {
		// A look-and-feel failure is only reported on standard output, and startup continues
		// anyway.
		try { 
			UIManager.setLookAndFeel(
				UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Throwable ex) {
			System.out.println("Couldn't set system look and feel. No big deal...");
		}
		
		// Begin loading logo, buttons, etc.
		setupImages();
		
		// Create the model and display the menu.
		instance = new FROGUI();
	}
	
	/**
	 * instance is assigned only after this constructor returns, so code run from here, including
	 * MainPanel's constructor, must not call getInstance or getUser, because neither would find an
	 * instance yet.
	 */
	private FROGUI() {
		currentPanel = new MainPanel();
		frame.setSize(widthMainMenu, heightMainMenu);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		frame.getContentPane().add(currentPanel);
		// The frame becomes visible before the users array is filled, so for that short span every
		// slot is still null.
		frame.setVisible(true);
		
		// populate users
		for (int i = 0; i < MAX_USERS; i++)
			users[i] = new User(i);
	}
	
	public static FROGUI getInstance() {
		return instance;
	}
	
	/**
	 * Any index outside 0..MAX_USERS-1, negative ones included, is caught as
	 * ArrayIndexOutOfBoundsException, logged to standard error and answered with null, so callers
	 * must check for null.
	 */
	public static User getUser(int i) {
		try {
			return instance.users[i];
		} catch (ArrayIndexOutOfBoundsException ex) {
			System.err.println("Invalid user index: " + i);
			return null;
		}
	}
	
	/*
	 * Switch JPanels. Also forces garbage collection.
	 */
	public static void setPanel(JPanel panel) {
		// Removing everything first leaves only the new panel in the content pane; validate then
		// lays it out and repaint clears what the old one drew.
		frame.getContentPane().removeAll();
		currentPanel = panel;
		frame.getContentPane().add(currentPanel);
		frame.validate();
		frame.repaint();
		// System.gc is only a request, and the old panel can be collected only once nothing else
		// references it.
		System.gc();
	}
	
	/**
	 * Open up all of the images as needed.
	 */
	private static void setupImages() {
		// If the resource is missing, getResource returns null and ImageIO.read throws; the
		// Throwable catch turns that into a log line and a blank black 40 by 40 image, so a
		// missing file never leaves the field null.
		try {
			frogLogo = ImageIO.read(FROGUI.class.getResource("images/frog-logo.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load logo image.");
			frogLogo = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			// Each block below follows the same pattern with its own fallback size: 100 pixels
			// square for the triangle and circle, 25 for the buttons and 20 for the small icons.
			triangle = ImageIO.read(FROGUI.class.getResource("images/triangle.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load triangle image.");
			triangle =  new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			ignoreButton = ImageIO.read(FROGUI.class.getResource("images/ignore-button.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load ignore-button image.");
			ignoreButton = new BufferedImage(25, 25, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			infoButton = ImageIO.read(FROGUI.class.getResource("images/info-button.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load info button image.");
			infoButton =  new BufferedImage(25, 25, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			shutdownButton = ImageIO.read(FROGUI.class.getResource("images/exit-button.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load exit button image.");
			shutdownButton = new BufferedImage(25, 25, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			checkmark = ImageIO.read(FROGUI.class.getResource("images/checkmark.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load checkmark image.");
			checkmark = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			x = ImageIO.read(FROGUI.class.getResource("images/x.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load x image.");
			x = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			configure = ImageIO.read(FROGUI.class.getResource("images/configure.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load configure image.");
			configure = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			circle = ImageIO.read(FROGUI.class.getResource("images/circle.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load circle image.");
			circle =  new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		}
	}
}
