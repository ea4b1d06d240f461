package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Another key chosen in the lower list of KeyCertSelectionDialog. */
class BottomComboListener implements ItemListener {
	final KeyCertSelectionDialog dialog;

	BottomComboListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A change fires twice, once to deselect the old key and once to select the new one.
		dialog.updateBottomPanel(e);
	}
}
