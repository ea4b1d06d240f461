/*
 * Forwards a click on this listener's button to SignVerifyDialog.dispatchNext, passing the dialog
 * it was built for and the event unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Secondary button of SignVerifyDialog: the next step. */
class SecondaryButtonListener implements ActionListener {
	final SignVerifyDialog dialog;

	SecondaryButtonListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignVerifyDialog.dispatchNext(dialog, e);
	}
}
