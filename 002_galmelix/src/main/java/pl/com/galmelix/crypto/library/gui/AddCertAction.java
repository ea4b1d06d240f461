package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button of SignDialog shown while no certificate is chosen. */
class AddCertAction implements ActionListener {
	final SignDialog dialog;

	AddCertAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The handler on SignDialog is static, so the dialog is passed in explicitly.
		SignDialog.fireResetAction(dialog, e);
	}
}
