package pl.com.galmelix.digitalsignature.util.viewer;

import java.io.File;

import javax.swing.JPanel;

/** A panel showing a document of one kind, from bytes, a file or a path. */
public abstract class BaseViewer extends JPanel {

	private static final long serialVersionUID = 1L;

	public BaseViewer(boolean isOpaque) {
		// BorderLayout lets the one view that is added fill the panel.
		super(new java.awt.BorderLayout());
		setOpaque(isOpaque);
	}

	/**
	 * LoadThread calls this away from the event thread, before the viewer is in a panel. The mime
	 * is null when the source has no name.
	 */
	public abstract void showDocument(byte[] body, String mime) throws Exception;

	public abstract void showFile(File file) throws Exception;

	public abstract void showPath(String path) throws Exception;

	/** Lays the document out again, after the panel was resized. */
	public abstract void refresh();

	/** Lets go of what the viewer holds. */
	public abstract void close();
}
