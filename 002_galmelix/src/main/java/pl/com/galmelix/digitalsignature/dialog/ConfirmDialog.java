package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/** A question answered with OK or Cancel, remembering the answer. */
class ConfirmDialog {

	private final boolean confirmed;

	ConfirmDialog(Component owner, String title, String question) {
		// The question shows at construction; Cancel or closing the window counts as not
		// confirmed.
		confirmed = JOptionPane.showConfirmDialog(owner, question, title,
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	boolean isConfirmed() {
		return confirmed;
	}
}
