package pl.com.galmelix.crypto.library.gui;

/** Shows the progress page of SigningDialog and runs the task beside it. */
class ProgressRunnable implements Runnable {
	final SigningDialog dialog;
	final ProgressTask task;

	ProgressRunnable(SigningDialog dialog, ProgressTask task) {
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void run() {
		dialog.setBusy(true);
		dialog.showProgressTab();
		// Own thread, since the controller call waits on the event thread, which must stay free.
		new Thread(task).start();
	}
}
