package pl.com.galmelix.digitalsignature.dialog;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialogs.PinDialog;
import pl.com.galmelix.digitalsignature.util.CertificateViews;

/** The dialogs KeyCertSelectionDialog opens for a key. */
final class KeyCertDialogs {

	private KeyCertDialogs() {
	}

	static void showCertificateDetails(JDialog owner, KeyCertInfo info) {
		// With no key chosen there is nothing to show.
		if (info == null)
			return;
		// The certificate is shown as HTML in a label, and the title names its certificate type.
		JOptionPane.showMessageDialog(owner, new JLabel(CertificateViews.buildCertificateHtml(info, 560)),
				CertificateViews.getCertificateLabel(info.getCertificateType()), JOptionPane.INFORMATION_MESSAGE);
	}

	/** A modal dialog asking for the PIN of the key, with the title and prompt under the given keys. */
	static PinDialog createPasswordDialog(JDialog owner, KeyCertInfo info, String titleKey, String promptKey,
			boolean showWarning, boolean presentationMode) {
		// The modal dialog takes the look-and-feel texts of JOptionPane's OK and Cancel, so its
		// buttons match the other option dialogs.
		return new PinDialog(owner, true, MessageManager.getMessage(titleKey), MessageManager.getMessage(promptKey),
				UIManager.getString("OptionPane.okButtonText"), UIManager.getString("OptionPane.cancelButtonText"),
				info, showWarning, presentationMode);
	}
}
