/*
 * Loads the GUI images into this class's own static fields, reading the same resources FROGUI
 * loads except the x image, with paths resolved relative to FROGUI's class. MainPanel reads
 * FROGUI's copies, not these.
 */
package frog.gui;

import frog.Log;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Images {
	
	/*
	 * Images
	 */
	static Image frogLogo = null;
	/**
	 * Each field stays null until setupImages is called.
	 */
	static Image infoButton = null;
	static Image shutdownButton = null;
	static Image checkmark = null;
	static Image configure = null;
	static Image circle = null;
	static Image ignoreButton = null;
	static Image triangle = null;
	
	/**
	 * Open up all of the images as needed.
	 */
	public static void setupImages() {
		try {
			// A missing resource makes getResource return null and ImageIO.read throw; the catch
			// logs under FROGUI's class and puts a blank black image of the given size in its
			// place.
			frogLogo = ImageIO.read(FROGUI.class.getResource("images/frog-logo.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load logo image.");
			frogLogo = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			triangle = ImageIO.read(FROGUI.class.getResource("images/triangle.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load triangle image.");
			// Fallback sizes differ by image: 100 pixels square for shapes, 25 for buttons, 20 for
			// small icons and 40 for the logo.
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
			configure = ImageIO.read(FROGUI.class.getResource("images/configure.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load configure image.");
			configure = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		}
		
		try {
			// Calling setupImages again rereads every file and replaces all eight fields.
			circle = ImageIO.read(FROGUI.class.getResource("images/circle.png"));
		} catch (final Throwable ex) {
			Log.out(FROGUI.class, "Couldn't load circle image.");
			circle =  new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		}
	}
}
