/*
 * Forwards each selection change in the signature tree to the static
 * SignatureTreePanel.dispatchTreeSelection, together with the panel given at construction and the
 * event.
 */
package pl.com.galmelix.digitalsignature.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** Another signature chosen in the tree of SignatureTreePanel. */
class SignatureTreeSelectionListener implements TreeSelectionListener {
	final SignatureTreePanel panel;

	SignatureTreeSelectionListener(SignatureTreePanel panel) {
		this.panel = panel;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		SignatureTreePanel.dispatchTreeSelection(panel, e);
	}
}
