/*
 * Opens a file chooser at the dialog's remembered folder and, on approval, stores the chosen
 * file's folder, puts its absolute path in the file field and a name taken from that path in the
 * name field.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.io.File;

import javax.swing.JFileChooser;

/** Lets the user choose the library file of AddProviderDialog, and names the provider after it. */
class DeferredTask implements Runnable {
	final AddProviderDialog dialog;
	final AddProviderDialog parent;

	DeferredTask(AddProviderDialog dialog, AddProviderDialog parent) {
		this.dialog = dialog;
		this.parent = parent;
	}

	@Override
	public void run() {
		JFileChooser chooser = new JFileChooser(AddProviderDialog.getSelectedPath(dialog));
		// Any answer but approval leaves every field unchanged.
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		AddProviderDialog.setSelectedPath(dialog, file.getParent());
		AddProviderDialog.getFileField(dialog).setText(file.getAbsolutePath());
		AddProviderDialog.getNameField(dialog).setText(AddProviderDialog.extractFileName(dialog, file.getAbsolutePath()));
	}
}
