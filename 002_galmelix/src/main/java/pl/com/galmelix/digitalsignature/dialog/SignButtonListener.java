/*
 * Routes each Sign click to the static CertificateDialog.onSignButtonAction with the dialog given
 * at construction and the click's event.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sign button of CertificateDialog: takes the password. */
class SignButtonListener implements ActionListener {
	final CertificateDialog dialog;

	SignButtonListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CertificateDialog.onSignButtonAction(dialog, e);
	}
}
