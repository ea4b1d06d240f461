package pl.com.galmelix.digitalsignature.dialog;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/** Scrolling the text of CertificateDialog: once it is read to the end it can be accepted. */
class TextScrollListener implements AdjustmentListener {
	final CertificateDialog dialog;

	TextScrollListener(CertificateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Every scroll movement checks again; the dialog decides whether the end is reached.
		dialog.updateAcceptButton();
	}
}
