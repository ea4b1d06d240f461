/*
 * Forwards each click and its event to onOpenRecipient of the OperationDialog given at
 * construction; the listener itself holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button of the recipient certificate of OperationDialog. */
class OpenRecipientListener implements ActionListener {
	final OperationDialog dialog;

	OpenRecipientListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onOpenRecipient(e);
	}
}
