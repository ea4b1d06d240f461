/*
 * Sends each Options click to manageKeys of the KeyCertSelectionDialog given at construction,
 * passing the event along unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Options button of KeyCertSelectionDialog: the providers of keys. */
class OptionsButtonListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	OptionsButtonListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.manageKeys(e);
	}
}
