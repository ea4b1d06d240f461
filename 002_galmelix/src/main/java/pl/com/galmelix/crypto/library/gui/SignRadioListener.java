/*
 * Hands a click on this listener's control to the dialog's onSignModeClicked, passing the event it
 * got unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sign mode of SigningDialog chosen. */
class SignRadioListener implements ActionListener {
	final SigningDialog dialog;

	SignRadioListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onSignModeClicked(e);
	}
}
