package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Click on the link beside the file label of AddProviderDialog: the file is chosen as with Browse. */
class LinkListener extends MouseAdapter {
	final AddProviderDialog dialog;

	LinkListener(AddProviderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Passes null because a mouse click is no ActionEvent.
		AddProviderDialog.fireBrowse(dialog, null);
	}
}
