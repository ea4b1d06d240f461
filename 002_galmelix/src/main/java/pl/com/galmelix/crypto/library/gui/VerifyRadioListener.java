/*
 * Hands a click on this listener's control to the dialog's onVerifyModeClicked, passing the event
 * it got unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Verify mode of SigningDialog chosen. */
class VerifyRadioListener implements ActionListener {
	final SigningDialog dialog;

	VerifyRadioListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onVerifyModeClicked(e);
	}
}
