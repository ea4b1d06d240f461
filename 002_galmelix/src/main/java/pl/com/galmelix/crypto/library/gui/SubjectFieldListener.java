/*
 * Hands the action event of this listener's field to the dialog's onNoopClicked, passing the event
 * it got unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enter in the subject field of SigningDialog. */
class SubjectFieldListener implements ActionListener {
	final SigningDialog dialog;

	SubjectFieldListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onNoopClicked(e);
	}
}
