/*
 * Forwards a click on this listener's button to SignVerifyDialog.dispatchRefresh, passing the
 * dialog it was built for and the event.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Reset button of SignVerifyDialog. */
class ResetButtonListener implements ActionListener {
	final SignVerifyDialog dialog;

	ResetButtonListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignVerifyDialog.dispatchRefresh(dialog, e);
	}
}
