/*
 * Creates a DelayedCallThread for the owner, stores it in the owner's delayThread field and starts
 * it, printing any exception.
 */
package pl.com.galmelix.crypto.library;

class ThreadStartTask implements Runnable {
	final CryptoWorkspace owner;
	@Override
	public void run() {
		try {
			owner.delayThread = new DelayedCallThread(owner);
			owner.delayThread.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	ThreadStartTask(CryptoWorkspace owner) {
		this.owner = owner;
	}
	
} // end ThreadStartTask
