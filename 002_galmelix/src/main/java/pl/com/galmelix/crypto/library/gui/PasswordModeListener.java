/*
 * Forwards each selection event to onPasswordMode of the OperationDialog given at construction;
 * the listener holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Password mode of OperationDialog chosen. */
class PasswordModeListener implements ActionListener {
	final OperationDialog dialog;

	PasswordModeListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onPasswordMode(e);
	}
}
