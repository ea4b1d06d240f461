/*
 * Sends each OK click to confirmSelection of the dialog given at construction, passing the event
 * along unchanged.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of KeyCertSelectionDialog. */
class OkButtonListener implements ActionListener {
	final KeyCertSelectionDialog dialog;

	OkButtonListener(KeyCertSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.confirmSelection(e);
	}
}
