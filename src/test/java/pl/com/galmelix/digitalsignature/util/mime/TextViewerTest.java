package pl.com.galmelix.digitalsignature.util.mime;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Test;

public class TextViewerTest {

	private static String shown(TextViewer viewer) {
		return ((JTextArea) viewer.getComponent(0)).getText();
	}

	@Test
	public void showsADocumentAsUtf8Text() throws Exception {
		TextViewer viewer = new TextViewer(true);
		viewer.showDocument("Podpis złożony".getBytes("UTF-8"), null);
		assertEquals("Podpis złożony", shown(viewer));
		File file = File.createTempFile("doc", ".txt");
		try {
			Files.write(file.toPath(), "z pliku".getBytes("UTF-8"));
			viewer.showPath(file.getPath());
			assertEquals("z pliku", shown(viewer));
		} finally {
			file.delete();
		}
		viewer.close();
		assertEquals("", shown(viewer));
	}
}
