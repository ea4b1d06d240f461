/*
 * Forwards each details-button click for the upper key to showTopDetails of the dialog given at
 * construction, passing the event unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Details button of the upper key of KeyCertSelectionDialog. */
class TopDetailsListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	TopDetailsListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.showTopDetails(e);
	}
}
