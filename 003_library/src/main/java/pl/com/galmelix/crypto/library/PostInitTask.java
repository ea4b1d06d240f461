/*
 * When the secondary mode is zero, prepares the view if it is not yet prepared, then asks the
 * owner to process the next item.
 */
package pl.com.galmelix.crypto.library;

class PostInitTask implements Runnable {
	final CryptoWorkspace owner;
	@Override
	public void run() {
		int mode = CryptoWorkspace.getSecondaryMode();
		boolean prepared = owner.view.isPrepared();
		if(mode == 0) {
			if(!prepared) {
				owner.view.prepare();
			}
			owner.processNext();
		}
	}
	PostInitTask(CryptoWorkspace owner) {
		this.owner = owner;
	}
	
} // end PostInitTask
