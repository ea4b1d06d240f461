package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the icon of the second certificate of SignDialog. */
class SecondCertMouseListener extends MouseAdapter {
	final SignDialog dialog;

	SecondCertMouseListener(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click counts, single or double, from any mouse button.
		SignDialog.fireSecondCertClicked(dialog, e);
	}
}
