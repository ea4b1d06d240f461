package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Primary button of SignVerifyDialog on the message page: finishes. */
class PrimaryButtonListener implements ActionListener {
	final SignVerifyDialog dialog;

	PrimaryButtonListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The handler on SignVerifyDialog is static, so the bound dialog is passed explicitly.
		SignVerifyDialog.dispatchFinish(dialog, e);
	}
}
