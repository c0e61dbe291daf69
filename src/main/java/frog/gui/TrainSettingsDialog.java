/*
 * A modal dialog for training settings that fills its fields from a TrainSettings. showDialog
 * blocks in setVisible until the dialog is disposed, then returns whatever settings holds. OK
 * parses the text fields into a new TrainSettings and stores it only if every number parses.
 * Cancel, or closing the window, disposes without touching settings, so the caller gets back the
 * very object it passed in.
 */
package frog.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for the training preferences of a session.
 */
public class TrainSettingsDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The settings the dialog edits.
	 */
	public static class TrainSettings {
		public String name = "";
		public int hmmStates;
		public double hmmThreshold;
		public double kmeansThreshold;
		public int kvalue;
		public boolean isKmeansPP;
	}

	private final JTextField txtName = new JTextField(15);
	private final JTextField txtHmmStates = new JTextField(15);
	private final JTextField txtHmmThreshold = new JTextField(15);
	private final JTextField txtKmeansThreshold = new JTextField(15);
	/**
	 * Only 14 and 18 are offered. A non-editable combo box ignores setSelectedItem for any other
	 * value, so a kvalue of, say, 0 shows the default 14.
	 */
	private final JComboBox cbKValue = new JComboBox(new Integer[] { 14, 18 });
	private final JCheckBox cbKmeansPP = new JCheckBox("K-means++");
	private final JButton btnOK = new JButton("OK");
	private final JButton btnCancel = new JButton("Cancel");
	/**
	 * Replaced only by an OK whose numbers all parse. It is what showDialog returns.
	 */
	private TrainSettings settings;

	private TrainSettingsDialog(TrainSettings ts) {
		super(FROGUI.frame, "Preferences", true);
		settings = ts;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		txtName.setText(ts.name);
		txtHmmStates.setText(ts.hmmStates + "");
		txtHmmThreshold.setText(ts.hmmThreshold + "");
		txtKmeansThreshold.setText(ts.kmeansThreshold + "");
		cbKValue.setSelectedItem(ts.kvalue);
		cbKmeansPP.setSelected(ts.isKmeansPP);

		// Six rows of label and field. The blank label keeps the checkbox in the right-hand
		// column.
		JPanel fields = new JPanel(new GridLayout(6, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel("Gesture name:"));
		fields.add(txtName);
		fields.add(new JLabel("HMM states:"));
		fields.add(txtHmmStates);
		fields.add(new JLabel("HMM threshold:"));
		fields.add(txtHmmThreshold);
		fields.add(new JLabel("K-means threshold:"));
		fields.add(txtKmeansThreshold);
		fields.add(new JLabel("k:"));
		fields.add(cbKValue);
		fields.add(new JLabel(""));
		fields.add(cbKmeansPP);
		JPanel buttons = new JPanel();
		buttons.add(btnOK);
		buttons.add(btnCancel);
		btnOK.addActionListener(this);
		btnCancel.addActionListener(this);

		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(FROGUI.frame);
	}

	/**
	 * Shows the dialog and waits for it to close.
	 * 
	 * @return the edited settings on OK, the given ones on Cancel or close
	 */
	public static TrainSettings showDialog(TrainSettings ts) {
		TrainSettingsDialog dialog = new TrainSettingsDialog(ts);
		// Because the dialog is modal, this call returns only after actionPerformed or the
		// window's close button has disposed it.
		dialog.setVisible(true);
		return dialog.settings;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnOK) {
			TrainSettings ts = new TrainSettings();
			try {
				ts.name = txtName.getText();
				// trim forgives surrounding spaces, but an empty or non-numeric entry throws. The
				// name is taken exactly as typed.
				ts.hmmStates = Integer.parseInt(txtHmmStates.getText().trim());
				ts.hmmThreshold = Double.parseDouble(txtHmmThreshold.getText().trim());
				ts.kmeansThreshold = Double.parseDouble(txtKmeansThreshold.getText().trim());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "Not a number: " + ex.getMessage(), "Preferences",
						JOptionPane.ERROR_MESSAGE);
				// Returning before dispose keeps the dialog open with the user's text, and
				// settings still holds the old values.
				return;
			}
			// Always an Integer, because the combo box holds only Integer items and is not
			// editable.
			ts.kvalue = (Integer) cbKValue.getSelectedItem();
			ts.isKmeansPP = cbKmeansPP.isSelected();
			settings = ts;
		}
		// Reached both by Cancel and by an OK whose numbers parsed.
		dispose();
	}
}
