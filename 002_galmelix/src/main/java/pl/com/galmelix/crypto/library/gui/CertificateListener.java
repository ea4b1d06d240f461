/*
 * Forwards each click and its event to onEmptyClicked of the SigningDialog given at construction;
 * the listener holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Certificate button of SigningDialog in batch mode. */
class CertificateListener implements ActionListener {
	final SigningDialog dialog;

	CertificateListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onEmptyClicked(e);
	}
}
