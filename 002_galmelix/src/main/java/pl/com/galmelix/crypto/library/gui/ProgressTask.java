package pl.com.galmelix.crypto.library.gui;

import java.awt.EventQueue;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/** Passes the certificates chosen in SigningDialog to its controller, away from the event thread. */
class ProgressTask implements Runnable {
	final SigningDialog dialog;
	final KeyCertInfo certificate;
	final KeyCertInfo secondaryCertificate;

	ProgressTask(SigningDialog dialog, KeyCertInfo certificate, KeyCertInfo secondaryCertificate) {
		this.dialog = dialog;
		this.certificate = certificate;
		this.secondaryCertificate = secondaryCertificate;
	}

	@Override
	public void run() {
		try {
			dialog.controller.apply(certificate, secondaryCertificate);
		} finally {
			// Cleared on the event thread in finally, so busy never sticks, even when the
			// controller throws or starts nothing.
			EventQueue.invokeLater(() -> dialog.setBusy(false));
		}
	}
}
