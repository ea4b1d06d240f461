/*
 * Forwards each click and its event to onOpenSigner of the OperationDialog given at construction;
 * the listener holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button of the signer certificate of OperationDialog. */
class OpenSignerListener implements ActionListener {
	final OperationDialog dialog;

	OpenSignerListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onOpenSigner(e);
	}
}
