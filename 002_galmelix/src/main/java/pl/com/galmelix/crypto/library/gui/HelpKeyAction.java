package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** F1 or the help button of SignVerifyDialog: opens the help. */
class HelpKeyAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final SignVerifyDialog dialog;

	HelpKeyAction(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reached from both F1 and the help button, so it passes the event through unchanged.
		SignVerifyDialog.dispatchOpenFile(dialog, e);
	}
}
