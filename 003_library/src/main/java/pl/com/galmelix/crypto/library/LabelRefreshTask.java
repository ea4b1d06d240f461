/*
 * Runnable that resets one label to a plain font through Utils.makePlain, so the change can be
 * queued to run later.
 */
package pl.com.galmelix.crypto.library;

import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.helper.Utils;

class LabelRefreshTask implements Runnable {
	final CryptoWorkspace owner;
	final JLabel label;
	@Override
	public void run() {
		Utils.makePlain(label);
	}
	LabelRefreshTask(CryptoWorkspace owner, JLabel label) {
		this.owner = owner;
		this.label = label;
	}
	
} // end LabelRefreshTask
