package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Apply button of SigningDialog: uses the chosen certificate or asks for a key. */
class ApplyListener implements ActionListener {
	/**
	 * Final, so this listener acts only on the dialog it was built with.
	 */
	final SigningDialog dialog;

	ApplyListener(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onApplyClicked(e);
	}
}
