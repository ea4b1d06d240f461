/*
 * Forwards each click and its event to the static SignDialog.fireSaveAction, together with the
 * SignDialog this listener was built for.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export button of SignDialog: saves the result. */
class CertAction implements ActionListener {
	final SignDialog dialog;

	CertAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignDialog.fireSaveAction(dialog, e);
	}
}
