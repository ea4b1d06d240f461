package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Next button on the result page of SigningDialog: goes on as confirming does. */
class NextListener implements ActionListener {
	final SigningDialog dialog;

	NextListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onConfirmClicked(e);
	}
}
