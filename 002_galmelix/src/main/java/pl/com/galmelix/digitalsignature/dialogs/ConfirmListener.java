/*
 * Routes each OK click to the static PinDialog.confirm with the dialog given at construction and
 * the click's event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of PinDialog. */
class ConfirmListener implements ActionListener {
	final PinDialog dialog;

	ConfirmListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PinDialog.confirm(dialog, e);
	}
}
