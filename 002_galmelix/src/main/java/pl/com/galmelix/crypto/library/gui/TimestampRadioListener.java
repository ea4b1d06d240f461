/*
 * Hands a click on this listener's control to the dialog's onTimestampModeClicked, passing the
 * event it got unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Time stamp mode of SigningDialog chosen. */
class TimestampRadioListener implements ActionListener {
	final SigningDialog dialog;

	TimestampRadioListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onTimestampModeClicked(e);
	}
}
