/*
 * Thread whose only job is to run the owner's runProcessing away from the calling thread.
 */
package pl.com.galmelix.crypto.library;

public class ProcessingThread extends Thread {
	private CryptoWorkspace owner = null;
	ProcessingThread(CryptoWorkspace owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.runProcessing();
	}
}
