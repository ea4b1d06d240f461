package pl.com.galmelix.crypto.library.gui;

/** Resets SignVerifyDialog: its buttons, mode and certificates as at the start. */
class RefreshTask implements Runnable {
	final SignVerifyDialog owner;
	final SignVerifyDialog dialog;

	RefreshTask(SignVerifyDialog owner, SignVerifyDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// State is cleared before the certificate info is rebuilt; the owner repaints last to show
		// both.
		dialog.clearState();
		dialog.updateCertificateInfo();
		owner.repaint();
	}
}
