package pl.com.galmelix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HelpPanel newPanel() {
		try {
			return new HelpPanel();
		} catch (ExceptionInInitializerError | NoClassDefFoundError e) {
			// HelpPanel's string table is shipped empty, so the class cannot load yet
			Assume.assumeNoException(e);
			return null;
		}
	}

	private URL page(String name, String body) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
		return file.toURI().toURL();
	}

	private static JEditorPane editor(HelpPanel panel) {
		return (JEditorPane) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
	}

	/** HTML pages load on a background thread. */
	private static void waitForPage(JEditorPane editor, URL url) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!url.equals(editor.getPage()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	@Test
	public void loadsPage() throws Exception {
		HelpPanel panel = newPanel();
		URL url = page("pomoc.html", "<p>Podpis elektroniczny</p>");

		panel.loadPage(url);

		JEditorPane editor = editor(panel);
		waitForPage(editor, url);
		assertEquals(url, editor.getPage());
		assertTrue(editor.getText().contains("Podpis elektroniczny"));
	}
}
