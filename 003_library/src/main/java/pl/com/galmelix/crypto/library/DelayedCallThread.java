/*
 * Sleeps 5000 ms on its own thread, then calls the owner's onDelayElapsed; any exception,
 * including an interrupt, is printed and ends the thread.
 */
package pl.com.galmelix.crypto.library;

class DelayedCallThread extends Thread {
	final CryptoWorkspace owner;
	@Override
	public void run() {
		try {
			sleep(5000L);
			owner.onDelayElapsed();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	DelayedCallThread(CryptoWorkspace owner) {
		super();
		this.owner = owner;
	}
	
} // end DelayedCallThread
