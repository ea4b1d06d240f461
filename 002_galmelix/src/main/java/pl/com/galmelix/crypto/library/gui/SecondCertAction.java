/*
 * Forwards a click on this listener's button to SignDialog.fireClearAction, passing the dialog it
 * was built for and the event.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Button of the second certificate of SignDialog. */
class SecondCertAction implements ActionListener {
	final SignDialog dialog;

	SecondCertAction(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignDialog.fireClearAction(dialog, e);
	}
}
