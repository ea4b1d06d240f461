package pl.com.galmelix.digitalsignature.dialog;

/** Another round of the key search: the start button stays off while it runs. */
class ShowProgressTask implements Runnable {
	final SignatureThread thread;

	ShowProgressTask(SignatureThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Stays disabled so a second search cannot start during this one.
		KeyCertSelectionDialog.getStartButton(thread.window).setEnabled(false);
	}
}
