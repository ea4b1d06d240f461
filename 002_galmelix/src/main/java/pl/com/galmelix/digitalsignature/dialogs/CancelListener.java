/*
 * Routes each Cancel click to the static PinDialog.cancel with the dialog given at construction
 * and the click's event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel button of PinDialog. */
class CancelListener implements ActionListener {
	final PinDialog dialog;

	CancelListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PinDialog.cancel(dialog, e);
	}
}
