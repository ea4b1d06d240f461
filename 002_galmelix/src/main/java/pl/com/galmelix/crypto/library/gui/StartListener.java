/*
 * Hands a click on this listener's button to the dialog's onNext, passing the event it got
 * unchanged.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Start button of OperationDialog: the next step. */
class StartListener implements ActionListener {
	final OperationDialog dialog;

	StartListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onNext(e);
	}
}
