package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Second button of the options of SignDialog: where the result goes. */
class SendAction implements ActionListener {
	final SignDialog dialog;

	SendAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Goes to SignDialog's select-other hook with the event unchanged.
		SignDialog.fireSelectOtherAction(dialog, e);
	}
}
