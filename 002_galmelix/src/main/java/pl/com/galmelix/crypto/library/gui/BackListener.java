/*
 * Forwards each click and its event to onPrevious on the OperationDialog passed to the
 * constructor; no other state is kept.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Back button of OperationDialog: the step before. */
class BackListener implements ActionListener {
	final OperationDialog dialog;

	BackListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onPrevious(e);
	}
}
