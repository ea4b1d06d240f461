/*
 * Runnable that refreshes the view's content and then its controls, in that order.
 */
package pl.com.galmelix.crypto.library;

class RefreshTask implements Runnable {
	final CryptoWorkspace owner;
	@Override
	public void run() {
		owner.view.refreshContent();
		owner.view.refreshControls();
	}
	RefreshTask(CryptoWorkspace owner) {
		this.owner = owner;
	}
	
} // end RefreshTask
