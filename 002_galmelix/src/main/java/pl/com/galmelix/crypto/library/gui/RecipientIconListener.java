package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the icon of the recipient certificate of OperationDialog. */
class RecipientIconListener extends MouseAdapter {
	final OperationDialog dialog;

	RecipientIconListener(OperationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Every click goes through, whatever its count or button; the dialog decides.
		dialog.onRecipientIconClick(e);
	}
}
