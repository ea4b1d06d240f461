package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Accept button of CertificateDialog: the text was read, signing may go on. */
class AcceptButtonListener implements ActionListener {
	final CertificateDialog dialog;

	AcceptButtonListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Passes the dialog this listener was built for to the static handler, along with the
		// event.
		CertificateDialog.onAcceptButtonAction(dialog, e);
	}
}
