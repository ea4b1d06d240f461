/*
 * Serves as the Cancel listener for either of two dialogs: each constructor sets one target and
 * leaves the other null, and a click goes to whichever was set.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button of CertificateDialog or of KeyCertSelectionDialog. */
class CancelButtonListener implements ActionListener {
	final CertificateDialog certificateDialog;
	final KeyCertSelectionDialog selectionDialog;

	CancelButtonListener(CertificateDialog dialog) {
		this.certificateDialog = dialog;
		this.selectionDialog = null;
	}

	CancelButtonListener(KeyCertSelectionDialog dialog) {
		this.certificateDialog = null;
		this.selectionDialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The certificate dialog is checked first; otherwise the selection dialog is taken to be
		// the one that was set.
		if (certificateDialog != null)
			CertificateDialog.onCancelButtonAction(certificateDialog, e);
		else
			selectionDialog.cancel(e);
	}
}
