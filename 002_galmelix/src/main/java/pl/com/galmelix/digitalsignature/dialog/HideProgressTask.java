package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Cursor;

/** The key search is over: KeyCertSelectionDialog is no longer busy. */
class HideProgressTask implements Runnable {
	final SignatureThread thread;

	HideProgressTask(SignatureThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// Restores the cursor ShowBusyTask set to waiting.
		thread.window.setCursor(Cursor.getDefaultCursor());
	}
}
