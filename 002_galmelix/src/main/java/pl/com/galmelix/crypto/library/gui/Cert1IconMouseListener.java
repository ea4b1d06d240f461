package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the icon of the first certificate of SignVerifyDialog. */
class Cert1IconMouseListener extends MouseAdapter {
	final SignVerifyDialog dialog;

	Cert1IconMouseListener(SignVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a full click counts; presses and drags keep the empty defaults of MouseAdapter.
		SignVerifyDialog.dispatchFirstLabel(dialog, e);
	}
}
