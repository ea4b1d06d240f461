package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Confirm button of SigningDialog, and its Next button on the result page. */
class ConfirmListener implements ActionListener {
	final SigningDialog dialog;

	ConfirmListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Serves two buttons, so the event, with its source, is passed through.
		dialog.onConfirmClicked(e);
	}
}
