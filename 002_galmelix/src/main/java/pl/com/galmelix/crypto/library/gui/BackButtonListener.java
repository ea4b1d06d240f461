/*
 * Forwards each Back click, event included, to the static SignVerifyDialog.dispatchPrevious along
 * with the dialog this listener holds.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Back button of SignVerifyDialog: the step before. */
class BackButtonListener implements ActionListener {
	final SignVerifyDialog dialog;

	BackButtonListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignVerifyDialog.dispatchPrevious(dialog, e);
	}
}
