/*
 * Sends each log message to up to three places: an optional log file, every registered text area,
 * and standard output. The typed out overloads check a per-category flag and then forward to the
 * synchronized out(Object, String), which prefixes the source's class name. Messages about the log
 * itself go through a Class overload so the name shown is that of Log. Text sent to areas is also
 * kept in a buffer, so an area added later starts with the full history.
 */
package frog;

import frog.plugin.Plugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTextArea;

/**
 * Used for logging event messages.
 */
public final class Log {

    /**
     * Null until setLogFile succeeds and again after close; both out methods skip the file while
     * it is null.
     */
    private static BufferedWriter out = null;
	private static final ArrayList<JTextArea> txtOutput = new ArrayList<JTextArea>();
	/**
	 * History of everything sent to text areas, replayed by addTextArea and emptied by
	 * resetConsoles.
	 */
	private static StringBuffer consoleOutput = new StringBuffer(2000);
	public static boolean logHMM = true;
	public static boolean logClassifier = true;
	public static boolean logQuantizer = true;
	public static boolean logFilters = true;
	public static boolean logPlugins = true;
	public static boolean logFROG = true;
	public static boolean logSystemOut = true;
	public static boolean logXYZ = true;

	private Log() {

	}

    public static void close() throws IOException {
        if (out != null) {
            out(Log.class, "End of Log");
            out.flush();
            out.close();
            out = null;
        }
		txtOutput.clear();
    }

	public static void out(HMM source, String message) {
		// The cast selects the Object overload, so the call does not land back here.
		if (logHMM) out((Object) source, message);
	}

	public static void out(Classifier source, String message) {
		if (logClassifier) out((Object) source, message);
	}

	public static void out(Filter source, String message) {
		if (logFilters) out((Object) source, message);
	}

	public static void out(Frog source, String message) {
		if (logFROG) out((Object) source, message);
	}

	/**
	 * Uses the given class's own name, because out(Object) would report java.lang.Class for a
	 * Class argument.
	 */
	private static void out(Class<?> source, String message) {
        if (out != null) {
			 try {
				 out.write(new Date().toString() + " " + source.getName() + ":  " + message + "\n");
				 out.newLine();
			 } catch (IOException ex) {
				 System.err.println("Log could not write to file!");
			 }
		 }
		if (txtOutput != null) appendToTextAreas(source.getName() + ":  " + message);
		if (logSystemOut) System.out.println(source.getName() + ":  " + message);
    }

	private static void appendToTextAreas(String msg) {
		consoleOutput.append(msg + "\n");
		for (int i=0; i<txtOutput.size(); i++) {
			// Areas that are null or no longer displayable are dropped; i-- keeps the index on the
			// element that shifted into the removed slot.
			if (txtOutput.get(i) != null && txtOutput.get(i).isDisplayable()) {
				txtOutput.get(i).append(msg + "\n");
				// Moves the caret to the end so the area shows the newest line.
				txtOutput.get(i).setCaretPosition(txtOutput.get(i).getDocument().getLength());
			} else {
				txtOutput.remove(i);
				i--;
			}
		}
	}

	public static void out(Plugin source, String message) {
		if (logPlugins) out((Object) source, message);
	}

	public static synchronized void out(Object source, String message) {
		 if (out != null) {
			 try {
				 out.write(new Date().toString() + " " + source.getClass().getName() + ":  " + message);
				 out.newLine();
			 } catch (IOException ex) {
				 System.err.println("Log could not write to file!");
			 }
		 }
		appendToTextAreas(source.getClass().getName() + ":  " + message);
		if (logSystemOut) System.out.println(source.getClass().getName() + ":  " + message);
	 }

    public static void setLogFile(File file) throws IOException {
        if (!file.exists()) file.createNewFile();
		if (!file.canWrite()) throw new IOException("Cannot write to specified log file");
        if (out != null) {
            out(Log.class, "End of Log");
            out.flush();
            out.close();
        }
		// FileWriter without an append flag empties an existing file, so each call starts a fresh
		// log.
		out = new BufferedWriter(new FileWriter(file));
        out(Log.class, "Start of Log");
    }

	public static void addTextArea(JTextArea txtArea) {
		txtOutput.add(txtArea);
		txtArea.setEditable(false);
		txtArea.setText(consoleOutput.toString());
		txtArea.setCaretPosition(txtArea.getDocument().getLength());
	}

	public static void resetConsoles() {
		// Clears the history and blanks each area, removing null entries; the other areas stay
		// registered.
		consoleOutput.setLength(0);
		consoleOutput = new StringBuffer(2000);
		for (int i=0; i<txtOutput.size(); i++) {
			if (txtOutput.get(i) == null) {
				txtOutput.remove(i);
				i--;
			} else {
				txtOutput.get(i).setText("");
			}
		}
		System.gc();
	}
}
