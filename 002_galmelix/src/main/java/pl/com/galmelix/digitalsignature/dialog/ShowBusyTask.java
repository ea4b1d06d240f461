package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Cursor;

/** The key search begins: KeyCertSelectionDialog shows it is busy. */
class ShowBusyTask implements Runnable {
	final SignatureThread thread;

	ShowBusyTask(SignatureThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// The cursor stays waiting until HideProgressTask restores the default.
		thread.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
}
