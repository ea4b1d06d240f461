package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Close button on the result page of OperationDialog. */
class CloseListener implements ActionListener {
	final OperationDialog dialog;

	CloseListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Forwards to onShowResult; what closing does is left to OperationDialog.
		dialog.onShowResult(e);
	}
}
