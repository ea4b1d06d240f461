package pl.com.galmelix.digitalsignature.dialog;

/**
 * No keys were found: asks whether to search again. Without a yes the search ends, as if the
 * keys were listed, with what there is.
 */
class ShowDialogTask implements Runnable {
	final SignatureThread thread;

	ShowDialogTask(SignatureThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		KeyCertSelectionDialog window = thread.window;
		// The question is the start button's text, titled like the window.
		ConfirmDialog handler = new ConfirmDialog(window, window.getTitle(),
				KeyCertSelectionDialog.getStartButton(window).getText());
		// The answer is stored on the window whether it is yes or no.
		KeyCertSelectionDialog.setHandler(window, handler);
		// Without OK the dialog counts as initialized, which ends the search.
		if (!handler.isConfirmed())
			KeyCertSelectionDialog.setInitialized(window, true);
	}
}
