package frog.gui;

import static org.junit.Assert.assertTrue;

import frog.Spot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds and works the components of the program's windows, as a person would.
 */
public class Gui {

	public interface Action {
		void run() throws Exception;
	}

	/** Starts FROGUI once. */
	public static synchronized void start() {
		if (FROGUI.getInstance() == null)
			FROGUI.main(new String[0]);
	}

	public static void onEdt(Action a) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				a.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Clicks without waiting, since a click may open a modal dialog. */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** All components of a type under the container, in order, menus included. */
	public static <T extends Component> Vector<T> all(Container c, Class<T> type) {
		Vector<T> found = new Vector<T>();
		Component[] children = (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** The button or label of that text under the container. */
	public static <T extends JComponent> T find(Container c, Class<T> type, String text) {
		for (T t : all(c, type)) {
			String s = (t instanceof AbstractButton) ? ((AbstractButton) t).getText() : ((JLabel) t).getText();
			if (text.equals(s))
				return t;
		}
		return null;
	}

	/** The showing window of that type, once it shows. */
	public static <T extends Window> T window(Class<T> type) {
		return window(type, w -> true);
	}

	public static <T extends Window> T window(Class<T> type, Predicate<T> which) {
		Vector<T> found = new Vector<T>();
		assertTrue(type + " shows", Spot.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && which.test(type.cast(w)))
					found.add(type.cast(w));
			return !found.isEmpty();
		}));
		return found.lastElement();
	}

	/** The title and message of the option pane that shows, which is then closed. */
	public static String answer() throws Exception {
		JDialog d = window(JDialog.class, w -> !all(w, JOptionPane.class).isEmpty());
		String message = d.getTitle() + ": " + all(d, JOptionPane.class).get(0).getMessage();
		onEdt(() -> d.dispose());
		return message;
	}

	/** Picks a file in the file chooser that shows. */
	public static void choose(File f) throws Exception {
		JDialog d = window(JDialog.class, w -> !all(w, JFileChooser.class).isEmpty());
		JFileChooser fc = all(d, JFileChooser.class).get(0);
		onEdt(() -> {
			fc.setSelectedFile(f);
			fc.approveSelection();
		});
	}
}
