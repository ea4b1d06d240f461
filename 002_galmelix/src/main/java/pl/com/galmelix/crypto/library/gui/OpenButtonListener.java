package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Open button of SignVerifyDialog on the message page: cancels the operation. */
class OpenButtonListener implements ActionListener {
	final SignVerifyDialog dialog;

	OpenButtonListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Static handler on SignVerifyDialog; the bound dialog goes in with the event.
		SignVerifyDialog.dispatchCancel(dialog, e);
	}
}
