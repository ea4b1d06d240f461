package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button of the first certificate of SignDialog: chooses it anew. */
class SendCertAction implements ActionListener {
	final SignDialog dialog;

	SendCertAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Choosing the first certificate anew goes through the refresh hook.
		SignDialog.fireRefreshAction(dialog, e);
	}
}
