/*
 * Routes each change of the counter to the static PinDialog.changeSpinner with the dialog given at
 * construction and the event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The counter of PinDialog changed. */
class SpinnerListener implements ChangeListener {
	final PinDialog dialog;

	SpinnerListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		PinDialog.changeSpinner(dialog, e);
	}
}
