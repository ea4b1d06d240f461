/*
 * Routes each OK click to the static OkDialog.handleOk with the dialog given at construction and
 * the click's event.
 */
package pl.com.galmelix.digitalsignature.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** OK button of OkDialog. */
class OkButtonListener implements ActionListener {
	final OkDialog dialog;

	OkButtonListener(OkDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		OkDialog.handleOk(dialog, e);
	}
}
