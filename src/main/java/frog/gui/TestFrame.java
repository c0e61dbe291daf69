package frog.gui;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestFrame extends JFrame {
	
	DeviceDialog panel;
	static Image checkmark = null;
	
	/**
	 * Creates an instance of TestFrame.
	 */
	public TestFrame() {
		super();
		setSize(400,300);
		setVisible(true);
		panel = new DeviceDialog(new User(0));
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
	}

	/**
	 * Loads the checkmark image and opens a TestFrame.
	 * @param args
	 */
	public static void main(String[] args) throws IOException {
		// Set to a cross-platform GUI style
	    try {
	        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	    } catch (Throwable e) {
	        // If an error occurs while changing the style, it's no big issue...
	    }
		
		checkmark = ImageIO.read(new File("checkmark.png"));
		new TestFrame();
		
	}
}
