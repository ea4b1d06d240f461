package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Browse button of SignDialog: the file to work on. */
class BrowseAction implements ActionListener {
	final SignDialog dialog;

	BrowseAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Static handler on SignDialog, so the bound dialog travels as an argument.
		SignDialog.fireSelectFileAction(dialog, e);
	}
}
