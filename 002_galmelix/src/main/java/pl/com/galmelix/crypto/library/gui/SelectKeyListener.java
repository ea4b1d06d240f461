/*
 * Hands a click on this listener's button to the dialog's onSignerAction, passing the event it got
 * unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Select key button of OperationDialog: the signer. */
class SelectKeyListener implements ActionListener {
	final OperationDialog dialog;

	SelectKeyListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onSignerAction(e);
	}
}
