/*
 * Forwards a click on this listener's button to SignDialog.fireVerifyOptionAction, passing the
 * dialog it was built for and the event.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Verify option of SignDialog chosen. */
class VerifyOptionAction implements ActionListener {
	final SignDialog dialog;

	VerifyOptionAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignDialog.fireVerifyOptionAction(dialog, e);
	}
}
