package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Check box of KeyCertSelectionDialog: lists the keys anew. */
class CheckBoxListener implements ItemListener {
	final KeyCertSelectionDialog dialog;

	CheckBoxListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Both selecting and deselecting the box reload the lists.
		dialog.reloadCombos(e);
	}
}
