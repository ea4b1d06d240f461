package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Back button on the result page of SigningDialog. */
class BackListener2 implements ActionListener {
	final SigningDialog dialog;

	BackListener2(SigningDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only forwards; what back means on the result page is left to SigningDialog.
		dialog.onBackClicked(e);
	}
}
