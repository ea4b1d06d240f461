/*
 * Hands a click on this listener's button to the dialog's onRecipientAction, passing the event it
 * got unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Select file button of OperationDialog: the recipient. */
class SelectFileListener implements ActionListener {
	final OperationDialog dialog;

	SelectFileListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onRecipientAction(e);
	}
}
