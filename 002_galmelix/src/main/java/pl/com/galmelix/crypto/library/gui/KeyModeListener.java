/*
 * Forwards each selection event to onKeyFileMode of the OperationDialog given at construction; the
 * listener holds no other state.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Key mode of OperationDialog chosen. */
class KeyModeListener implements ActionListener {
	final OperationDialog dialog;

	KeyModeListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onKeyFileMode(e);
	}
}
