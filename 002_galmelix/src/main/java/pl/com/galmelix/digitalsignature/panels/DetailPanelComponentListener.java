package pl.com.galmelix.digitalsignature.panels;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** The detail panel of SignatureTreePanel resized: the details are laid out for the new width. */
class DetailPanelComponentListener extends ComponentAdapter {
	final SignatureTreePanel panel;

	DetailPanelComponentListener(SignatureTreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Only resizes are passed on; moving, showing and hiding keep ComponentAdapter's empty
		// methods.
		SignatureTreePanel.dispatchComponentEvent(panel, e);
	}
}
