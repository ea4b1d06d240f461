/*
 * Shows the stored message in an info dialog built by DialogFactory, owned by the key-selection
 * dialog and carrying its title.
 */
package pl.com.galmelix.digitalsignature.dialog;

import pl.com.galmelix.digitalsignature.dialogs2.DialogFactory;

/** Shows an error of the key search over KeyCertSelectionDialog. */
class ShowErrorRunnable implements Runnable {
	final KeyCertSelectionDialog dialog;
	final String message;

	ShowErrorRunnable(KeyCertSelectionDialog dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		DialogFactory.createInfoDialog(dialog, dialog.getTitle(), message).setVisible(true);
	}
}
