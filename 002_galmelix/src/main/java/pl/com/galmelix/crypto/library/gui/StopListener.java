/*
 * Hands a click on this listener's button to the dialog's onCancel, passing the event it got
 * unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Abort button of OperationDialog. */
class StopListener implements ActionListener {
	final OperationDialog dialog;

	StopListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
