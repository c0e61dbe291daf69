/*
 * One user's cell on the recognition screen. It shows the user's name, the session's text, the
 * last recognized gesture and a device panel, with buttons to configure the device and to load
 * another session file. It registers itself as a listener on the user's session and puts that
 * session into recognition mode. Button commands are single chars, turned into action command
 * strings and decoded in actionPerformed. Loading a file replaces the user's session and moves
 * this panel's listener from the old session to the new one.
 */
package frog.gui;

import frog.AccelEvent;
import frog.GestureModel;
import frog.Session;
import frog.SessionListener;
import frog.plugin.Device;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RecognitionSectionPanel extends JPanel implements ActionListener,
		SessionListener {

	private static final long serialVersionUID = 1L;

	private final User user;
	/**
	 * Captured at construction; the file-load path changes the user's session but does not update
	 * this field.
	 */
	private final Session session;

	/* Components */
	private final JButton btnLoadLib = new JButton("Load New Library");

	private final JButton btnConfig = new JButton("Device", new ImageIcon(
			FROGUI.configure));

	private final JLabel lblID = new JLabel("Name", SwingConstants.LEFT);
	private final JLabel lblLib = new JLabel("Library: ", SwingConstants.LEFT);
	private final JLabel lblIcon = new JLabel("", SwingConstants.RIGHT);

	private final JPanel pnlNorth = new JPanel(new GridLayout(2, 1));

	private final JPanel pnlCenter = new JPanel(new BorderLayout());

	// button Commands
	private final static char CONFIG = 0;
	/**
	 * Each command is a char turned into a one-character string by String.valueOf and read back
	 * with charAt(0); a new command needs its own char and its own case.
	 */
	private final static char LOADLIB = 1;

	private final DevicePanel pnlSouth;

	public RecognitionSectionPanel(final User user) {
		super(new BorderLayout());
		this.user = user;
		session = user.getSession();

		// Built from the user's current device; actionPerformed and unexpectedDisconnect update it
		// later.
		pnlSouth = new DevicePanel(user.getDevice());

		if (session != null) {
			session.addSessionListener(this);
		}
		session.inRecognitionMode();
		initPanel();
	}

	/**
	 * Initializes the components on the panel and adds them to the panel
	 */
	private void initPanel() {

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		btnConfig.addActionListener(this);
		btnConfig.setActionCommand(String.valueOf(CONFIG));
		btnLoadLib.addActionListener(this);
		btnLoadLib.setActionCommand(String.valueOf(LOADLIB));

		if (user != null) {
			lblID.setText(user.getUserName());
			lblLib.setText(user.getSession().toString());
		}

		pnlNorth.add(lblID);
		pnlNorth.add(lblLib);

		pnlCenter.add(lblIcon, BorderLayout.CENTER);
		// Two rows, the config button above the load button; each sits in its own transparent
		// panel, whose default FlowLayout keeps the button at its preferred size.
		final JPanel temp = createPanel(new GridLayout(2, 1));
		JPanel temp2 = createPanel();
		temp2.add(btnConfig);
		temp.add(temp2);
		temp2 = createPanel();
		temp2.add(btnLoadLib);
		temp.add(temp2);
		pnlCenter.add(temp, BorderLayout.SOUTH);

		add(pnlNorth, BorderLayout.NORTH);
		add(pnlCenter, BorderLayout.CENTER);
		add(pnlSouth, BorderLayout.SOUTH);
	}

	private JPanel createPanel() {
		final JPanel pnl = new JPanel();
		// Not opaque, so the section's background shows through.
		pnl.setOpaque(false);
		return pnl;
	}

	private JPanel createPanel(final LayoutManager lm) {
		final JPanel pnl = new JPanel(lm);
		pnl.setOpaque(false);
		return pnl;

	}

	/* Implemented Interfaces */
	@Override
	public void unexpectedDisconnect(final Device d) {
		// A lost device is shown as no device.
		pnlSouth.setDevice(null);
	}

	@Override
	public void accelerationPerformed(AccelEvent e) {
	}

	@Override
	public void gestureComplete(boolean good, Device d) {
	}

	@Override
	public void gestureRecognized(GestureModel g) {
		// A null gesture means no model matched, and the label then shows "Not recognized".
		if (g != null) {
			System.out.println("Recognized " + g.getName());
			lblIcon.setText(g.getName());
		} else {
			System.out.println("Not recognized");
			lblIcon.setText("Not recognized");
		}
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The command is the first character of the string set by setActionCommand.
		final char command = e.getActionCommand().charAt(0);
		switch (command) {
		case CONFIG: {
			new DeviceDialog(user);
			// Refreshes the device panel from the user once the dialog call returns.
			pnlSouth.setDevice(user.getDevice());
			break;
		}
		case LOADLIB: {
			try {
				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setMultiSelectionEnabled(false);
				// Blocks until the user picks a file or cancels.
				int chose = fc.showOpenDialog(FROGUI.frame);
				if (chose == JFileChooser.APPROVE_OPTION) {
					final File openFile = fc.getSelectedFile();
					// The old session is kept so this listener can be removed from it after the
					// swap.
					final Session oldSession = user.getSession();
					// If loading throws here, the old session is left in place with this listener
					// still attached, and the catch below reports the error.
					user.setSession(openFile);
					user.getSession().inRecognitionMode();
					oldSession.removeSessionListener(this);
					user.getSession().addSessionListener(this);
					lblLib.setText(user.getSession().toString());
				} else {
					// Cancel or a chooser error leaves the session unchanged.
					break;
				}
			} catch (final Exception ex) {
				// Any exception from loading or re-registering is shown to the user, including its
				// text.
				JOptionPane
						.showMessageDialog(
								FROGUI.frame,
								"Could not open saved Session file. Reason given:\n"
										+ ex, "Load Session Failed",
								JOptionPane.ERROR_MESSAGE);
			}
			break;
		}
		}
	}
}
