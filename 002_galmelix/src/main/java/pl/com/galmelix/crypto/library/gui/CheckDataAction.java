package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Confirm button on the result page of SignDialog: starts the operation. */
class CheckDataAction implements ActionListener {
	final SignDialog dialog;

	CheckDataAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Static handler on SignDialog; the dialog this listener was made with goes in.
		SignDialog.fireStartAction(dialog, e);
	}
}
