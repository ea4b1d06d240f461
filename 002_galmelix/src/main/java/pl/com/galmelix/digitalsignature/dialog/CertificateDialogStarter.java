package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** Starts CertificateDialog as a program of its own, with no certificate; the program ends with it. */
class CertificateDialogStarter implements Runnable {

	@Override
	public void run() {
		// Gets a fresh frame as owner and no certificate.
		CertificateDialog dialog = new CertificateDialog(new JFrame(), true, null, false);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing by the window exits at once.
				System.exit(0);
			}
		});
		// If the dialog is modal, setVisible returns only once it closes, so dispose and exit come
		// after.
		dialog.setVisible(true);
		dialog.dispose();
		System.exit(0);
	}
}
