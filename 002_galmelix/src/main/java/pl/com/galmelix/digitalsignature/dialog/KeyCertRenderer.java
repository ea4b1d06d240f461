package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateViews;

/** Shows a key in a list: the icon of its type and its owner, or the slot of a locked key. */
public class KeyCertRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
			boolean focused) {
		// The super call sets colours and selection look; only key values get their text and icon
		// replaced, other values keep the default rendering.
		super.getListCellRendererComponent(list, value, index, selected, focused);
		if (value instanceof KeyCertInfo) {
			KeyCertInfo info = (KeyCertInfo) value;
			// A locked key shows its slot name and slot icon, because its certificate cannot be
			// read.
			setText(info.isLocked() ? info.getSlotName() : info.getBasicSubject());
			setIcon(info.isLocked() ? CertificateViews.getSlotIcon(16)
					: CertificateViews.getCertificateIconWithSize(info.getCertificateType(), 16));
		}
		return this;
	}
}
