package pl.com.galmelix.crypto.library.gui;

/** Starts InfoFrame as a program of its own. */
class MainLauncher2 implements Runnable {

	@Override
	public void run() {
		// No System.exit follows, so ending the program is left to the frame.
		new InfoFrame().setVisible(true);
	}
}
