package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button on the result page of SignDialog: back to the first page. */
class CheckSignatureAction implements ActionListener {
	final SignDialog dialog;

	CheckSignatureAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The bound dialog is passed to the static handler on SignDialog.
		SignDialog.fireSelectFirstTab(dialog, e);
	}
}
