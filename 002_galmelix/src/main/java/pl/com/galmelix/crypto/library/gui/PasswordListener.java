package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button of OperationDialog shown while no certificate is chosen. */
class PasswordListener implements ActionListener {
	final OperationDialog dialog;

	PasswordListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Forwards to refreshCertificatePanels, passing the event along.
		dialog.refreshCertificatePanels(e);
	}
}
