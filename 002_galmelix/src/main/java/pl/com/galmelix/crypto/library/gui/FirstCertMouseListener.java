package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the icon of the first certificate of SignDialog. */
class FirstCertMouseListener extends MouseAdapter {
	final SignDialog dialog;

	FirstCertMouseListener(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Reacts to clicks only; other mouse events keep the empty defaults of MouseAdapter.
		SignDialog.fireFirstCertClicked(dialog, e);
	}
}
