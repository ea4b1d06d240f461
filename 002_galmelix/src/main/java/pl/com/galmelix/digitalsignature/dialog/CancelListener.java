/*
 * Routes each Cancel click to the static AddProviderDialog.fireCancel with the dialog given at
 * construction and the click's event.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button of AddProviderDialog. */
class CancelListener implements ActionListener {
	final AddProviderDialog dialog;

	CancelListener(AddProviderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AddProviderDialog.fireCancel(dialog, e);
	}
}
