/*
 * Forwards a click on this listener's button to SignDialog.firePrintAction, together with the
 * dialog it was built for.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Print button of SignDialog. */
class PrintAction implements ActionListener {
	final SignDialog dialog;

	PrintAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignDialog.firePrintAction(dialog, e);
	}
}
