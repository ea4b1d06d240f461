/*
 * Forwards each choice of the second mode, event included, to the static
 * SignVerifyDialog.dispatchSelectSecond with the dialog this listener holds.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Second mode of SignVerifyDialog chosen. */
class Mode2RadioListener implements ActionListener {
	final SignVerifyDialog dialog;

	Mode2RadioListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignVerifyDialog.dispatchSelectSecond(dialog, e);
	}
}
