/*
 * Runnable that tells the owning workspace's view to reset its controls.
 */
package pl.com.galmelix.crypto.library;

class ControlResetTask implements Runnable {
	final CryptoWorkspace owner;
	@Override
	public void run() {
		owner.view.resetControls();
	}
	ControlResetTask(CryptoWorkspace owner) {
		this.owner = owner;
	}
	
} // end ControlResetTask
