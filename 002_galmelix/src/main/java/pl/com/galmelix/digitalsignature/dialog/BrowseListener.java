/*
 * Routes each Browse click to the static AddProviderDialog.fireBrowse with the dialog given at
 * construction and the click's event.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Browse button of AddProviderDialog. */
class BrowseListener implements ActionListener {
	final AddProviderDialog dialog;

	BrowseListener(AddProviderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AddProviderDialog.fireBrowse(dialog, e);
	}
}
