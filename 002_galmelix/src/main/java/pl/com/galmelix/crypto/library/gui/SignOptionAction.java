/*
 * Forwards a click on this listener's button to SignDialog.fireSignOptionAction, passing the
 * dialog it was built for and the event.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sign option of SignDialog chosen. */
class SignOptionAction implements ActionListener {
	final SignDialog dialog;

	SignOptionAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignDialog.fireSignOptionAction(dialog, e);
	}
}
