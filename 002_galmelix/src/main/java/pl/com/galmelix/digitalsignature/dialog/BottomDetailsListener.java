/*
 * Forwards each details-button click for the lower key to showBottomDetails of the dialog given at
 * construction, passing the event unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Details button of the lower key of KeyCertSelectionDialog. */
class BottomDetailsListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	BottomDetailsListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.showBottomDetails(e);
	}
}
