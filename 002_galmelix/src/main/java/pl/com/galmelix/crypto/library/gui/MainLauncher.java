package pl.com.galmelix.crypto.library.gui;

/** Starts SigningDialog as a program of its own; the program ends with the dialog. */
class MainLauncher implements Runnable {

	@Override
	public void run() {
		SigningDialog dialog = new SigningDialog();
		dialog.setVisible(true);
		dialog.dispose();
		// Ends the JVM even if other windows or non-daemon threads remain.
		System.exit(0);
	}
}
