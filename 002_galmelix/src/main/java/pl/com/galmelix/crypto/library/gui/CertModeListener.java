/*
 * Forwards each selection event to onCertificateMode of the OperationDialog it was built for; the
 * listener holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Certificate mode of OperationDialog chosen. */
class CertModeListener implements ActionListener {
	final OperationDialog dialog;

	CertModeListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onCertificateMode(e);
	}
}
