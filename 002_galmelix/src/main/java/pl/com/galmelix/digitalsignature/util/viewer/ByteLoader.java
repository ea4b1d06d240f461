package pl.com.galmelix.digitalsignature.util.viewer;

/** Shows a rendered document in the browser of an {@link XmlBrowser}. */
class ByteLoader implements Runnable {
	final XmlBrowser container;
	final String content;

	ByteLoader(XmlBrowser container, String content) {
		this.container = container;
		this.content = content;
	}

	@Override
	public void run() {
		// Replaces whatever the browser shows with this HTML text.
		XmlBrowser.getBrowser(container).setHTMLContent(content);
	}
}
