package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Another option chosen in the list of PinDialog. */
class ComboBoxListener implements ItemListener {
	final PinDialog dialog;

	ComboBoxListener(PinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A change fires twice, once to deselect the old option and once to select the new one.
		PinDialog.changeComboBox(dialog, e);
	}
}
