/*
 * Shows any document as read-only, word-wrapped text. The bytes are decoded as UTF-8 and the given
 * type is ignored; a file or path is read whole and shown the same way.
 */
package pl.com.galmelix.digitalsignature.util.mime;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextArea;

import pl.com.galmelix.digitalsignature.util.viewer.BaseViewer;

/** Shows a document as plain text: the viewer of kinds that have none of their own. */
public class TextViewer extends BaseViewer {

	private static final long serialVersionUID = 1L;

	private final JTextArea text = new JTextArea();

	public TextViewer(boolean isOpaque) {
		super(isOpaque);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		add(text);
	}

	@Override
	public void showDocument(byte[] body, String mime) {
		text.setText(new String(body, StandardCharsets.UTF_8));
		// Puts the caret back at the start, so a scrolled view opens at the beginning of the text.
		text.setCaretPosition(0);
	}

	@Override
	public void showFile(File file) throws Exception {
		showDocument(Files.readAllBytes(file.toPath()), null);
	}

	@Override
	public void showPath(String path) throws Exception {
		showFile(new File(path));
	}

	@Override
	public void refresh() {
		text.revalidate();
	}

	@Override
	public void close() {
		// Null empties the area and drops the text it held.
		text.setText(null);
	}
}
