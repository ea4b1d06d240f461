/*
 * Forwards each selection event to the static SignDialog.fireEncryptOptionAction, passing along
 * the SignDialog this listener was built for.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Encrypt option of SignDialog chosen. */
class EncryptOptionAction implements ActionListener {
	final SignDialog dialog;

	EncryptOptionAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignDialog.fireEncryptOptionAction(dialog, e);
	}
}
