/*
 * Forwards each unlock-button click for the lower key to unlockBottomKey of the dialog given at
 * construction, passing the event unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Unlock button of the lower key of KeyCertSelectionDialog. */
class BottomUnlockListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	BottomUnlockListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.unlockBottomKey(e);
	}
}
