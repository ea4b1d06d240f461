/*
 * Forwards each choice of the first mode, event included, to the static
 * SignVerifyDialog.dispatchSelectFirst with the dialog this listener holds.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** First mode of SignVerifyDialog chosen. */
class Mode1RadioListener implements ActionListener {
	final SignVerifyDialog dialog;

	Mode1RadioListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignVerifyDialog.dispatchSelectFirst(dialog, e);
	}
}
