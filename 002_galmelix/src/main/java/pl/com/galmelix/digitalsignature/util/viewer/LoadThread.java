package pl.com.galmelix.digitalsignature.util.viewer;

import java.awt.EventQueue;
import java.net.URLConnection;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import pl.com.galmelix.crypto.library.gui.AbstractSignDialog;
import pl.com.galmelix.digitalsignature.util.mime.MimeTypeMap;
import pl.com.galmelix.transport.DataPayload;

/**
 * Loads the content of a document panel away from the event thread, picks the viewer for
 * the name of its source and puts the viewer in the panel.
 */
class LoadThread extends Thread {
	final DocumentPanel panel;
	final DocumentPanel target;
	final String sourceName;

	/** The index tells which reply of the source is shown; the viewer is picked by the name alone. */
	LoadThread(DocumentPanel panel, DocumentPanel target, int index, String sourceName) {
		this.panel = panel;
		this.target = target;
		this.sourceName = sourceName;
	}

	@Override
	public void run() {
		// Busy for the whole load. The finally block clears it even when loading fails.
		DocumentPanel.getBusy(panel).set(true);
		AbstractSignDialog owner = DocumentPanel.getOwner(panel);
		if (owner != null)
			EventQueue.invokeLater(() -> owner.setWaiting(true));
		try {
			Object content = DocumentPanel.getContent(panel);
			// The content is either a DataPayload or must be a byte array. Anything else fails the
			// cast and shows as status text.
			byte[] bytes = content instanceof DataPayload ? ((DataPayload) content).getBytes() : (byte[]) content;
			BaseViewer viewer = createViewer();
			// The mime is guessed from the name alone. A null name gives a null mime.
			viewer.showDocument(bytes, sourceName == null ? null : URLConnection.guessContentTypeFromName(sourceName));
			// The viewer enters the panel on the event thread, and only after its document is
			// loaded.
			EventQueue.invokeLater(() -> show(viewer));
		} catch (Exception e) {
			EventQueue.invokeLater(() -> target.showStatus(e.getMessage()));
		} finally {
			DocumentPanel.getBusy(panel).set(false);
			if (owner != null)
				EventQueue.invokeLater(() -> owner.setWaiting(false));
		}
	}

	private BaseViewer createViewer() {
		boolean scrollable = DocumentPanel.isScrollable(panel);
		MimeTypeMap map = MimeTypeMap.getInstance();
		// A null name, an unmapped name, or a handler that can't be instantiated all fall back to
		// the alternative viewer.
		Class<?> handler = sourceName == null || map.lookup(sourceName) == null ? null : map.loadClass(sourceName);
		BaseViewer viewer = handler == null ? null : map.instantiate(handler, scrollable);
		return viewer != null ? viewer : map.createAlternative(scrollable);
	}

	private void show(BaseViewer viewer) {
		// Order matters: the old viewer is cleared, the new one registered, then the components
		// replaced.
		target.clear();
		DocumentPanel.setViewer(target, viewer);
		JComponent view = DocumentPanel.isScrollable(target) ? new JScrollPane(viewer) : viewer;
		target.removeAll();
		target.add(view);
		target.updateUI();
	}
}
