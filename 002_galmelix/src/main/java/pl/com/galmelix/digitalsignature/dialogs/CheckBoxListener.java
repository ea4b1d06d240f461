/*
 * Routes each state change of the check box to the static PinDialog.toggleCheckBox with its dialog
 * and the event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Check box of the options of PinDialog. */
class CheckBoxListener implements ItemListener {
	final PinDialog dialog;

	CheckBoxListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		PinDialog.toggleCheckBox(dialog, e);
	}
}
