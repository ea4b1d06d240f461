/*
 * Stand-in for DJ Native Swing (chrriis.dj.nativeswing), which no package registry serves:
 * only the members XmlBrowser calls. The page is shown in a Swing JEditorPane instead of a
 * native web browser.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import chrriis.dj.nativeswing.NSOption;

/** A web browser component. */
public class JWebBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JEditorPane page = new JEditorPane();

	/**
	 * In this stub the options are ignored.
	 */
	public JWebBrowser(NSOption... options) {
		super(new BorderLayout());
		page.setEditable(false);
		page.setContentType("text/html");
		add(new JScrollPane(page), BorderLayout.CENTER);
	}

	public static NSOption destroyOnFinalization() {
		return new NSOption();
	}

	public static NSOption proxyComponentHierarchy() {
		return new NSOption();
	}

	public void setBarsVisible(boolean visible) {
	}

	public void setStatusBarVisible(boolean visible) {
	}

	/** Opens a page by its URL or by the path of a file. */
	public boolean navigate(String resourceLocation) {
		try {
			URL url = resourceLocation.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URL(resourceLocation)
					: new File(resourceLocation).toURI().toURL();
			// JEditorPane renders only simple HTML and runs no scripts, unlike the native browser
			// the library embeds.
			page.setPage(url);
			return true;
		} catch (IOException e) {
			page.setContentType("text/plain");
			page.setText(e.toString());
			return false;
		}
	}

	public boolean setHTMLContent(String html) {
		page.setContentType("text/html");
		page.setText(html);
		page.setCaretPosition(0);
		return true;
	}
}
