/*
 * Sends each Start click to startBackgroundTask of the KeyCertSelectionDialog given at
 * construction, passing the event along unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Start button of KeyCertSelectionDialog: searches the keys again. */
class StartButtonListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	StartButtonListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.startBackgroundTask(e);
	}
}
