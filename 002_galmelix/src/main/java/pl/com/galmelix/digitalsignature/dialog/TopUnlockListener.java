/*
 * Forwards each unlock-button click for the upper key to unlockTopKey of the dialog given at
 * construction, passing the event unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Unlock button of the upper key of KeyCertSelectionDialog. */
class TopUnlockListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	TopUnlockListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.unlockTopKey(e);
	}
}
