/*
 * Routes each OK click to the static AddProviderDialog.fireOk with the dialog given at
 * construction and the click's event.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of AddProviderDialog. */
class OkListener implements ActionListener {
	final AddProviderDialog dialog;

	OkListener(AddProviderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AddProviderDialog.fireOk(dialog, e);
	}
}
