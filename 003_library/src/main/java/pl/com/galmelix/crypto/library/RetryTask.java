/*
 * Runnable posted by UiUpdateThread that keeps calling the workspace's processNext until it
 * returns true, updating the current node with false after each unsuccessful call.
 */
package pl.com.galmelix.crypto.library;

class RetryTask implements Runnable {
	final UiUpdateThread owner;
	@Override
	public void run() {
		int mode = CryptoWorkspace.getSecondaryMode();
		// Loops with no pause on the thread that runs it, which is the Swing event thread when
		// posted by UiUpdateThread.
		while(true) {
			boolean done = owner.owner.processNext();
			if(done) {
				// In secondary mode zero a success needs no node update.
				if(mode == 0) {
					return;
				}
				owner.owner.updateNode(owner.owner.getCurrentNode(), done);
				return;
			}
			if(mode == 0) {
				if(owner.owner.statusBar != null) {
					owner.owner.statusBar.setStatusText("");
				}
			}
			owner.owner.updateNode(owner.owner.getCurrentNode(), done);
		}
	}
	RetryTask(UiUpdateThread owner) {
		this.owner = owner;
	}
	
} // end RetryTask
