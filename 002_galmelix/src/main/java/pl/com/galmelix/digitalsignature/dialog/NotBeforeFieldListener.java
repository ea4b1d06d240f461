/*
 * Routes Enter in the validity field to the static CertificateDialog.onNotBeforeFieldAction, with
 * the dialog given at construction and the event.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enter in the validity field of CertificateDialog. */
class NotBeforeFieldListener implements ActionListener {
	final CertificateDialog dialog;

	NotBeforeFieldListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CertificateDialog.onNotBeforeFieldAction(dialog, e);
	}
}
