/*
 * Thread that only posts a RetryTask onto the Swing event thread, so the retry loop runs there.
 */
package pl.com.galmelix.crypto.library;

import javax.swing.SwingUtilities;

public class UiUpdateThread extends Thread {
	@Override
	public void run() {
		SwingUtilities.invokeLater(new RetryTask(this));
	}
	public UiUpdateThread(CryptoWorkspace owner) {
		super();
		this.owner = owner;
	}
	final CryptoWorkspace owner;
}
