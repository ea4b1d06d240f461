package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Another key chosen in the upper list of KeyCertSelectionDialog. */
class TopComboListener implements ItemListener {
	final KeyCertSelectionDialog dialog;

	TopComboListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A change fires twice, once to deselect the old key and once to select the new one.
		dialog.updateTopPanel(e);
	}
}
