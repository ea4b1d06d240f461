package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the icon of the signer certificate of OperationDialog. */
class SignerIconListener extends MouseAdapter {
	final OperationDialog dialog;

	SignerIconListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Every click goes through, whatever its count or button; the dialog decides.
		dialog.onSignerIconClick(e);
	}
}
