/*
 * Forwards each choice of the third mode, event included, to the static
 * SignVerifyDialog.dispatchSelectThird with the dialog this listener holds.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Third mode of SignVerifyDialog chosen. */
class Mode3RadioListener implements ActionListener {
	final SignVerifyDialog dialog;

	Mode3RadioListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignVerifyDialog.dispatchSelectThird(dialog, e);
	}
}
