package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the icon of the second certificate of SignVerifyDialog. */
class Cert2IconMouseListener extends MouseAdapter {
	final SignVerifyDialog dialog;

	Cert2IconMouseListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a full click counts; other mouse events fall to the empty defaults of MouseAdapter.
		SignVerifyDialog.dispatchSecondLabel(dialog, e);
	}
}
