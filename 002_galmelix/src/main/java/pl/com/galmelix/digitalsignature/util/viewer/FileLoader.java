package pl.com.galmelix.digitalsignature.util.viewer;

/** Opens a document by its name or path in the browser of an {@link XmlBrowser}. */
class FileLoader implements Runnable {
	final XmlBrowser container;
	final String name;

	FileLoader(XmlBrowser container, String name) {
		this.container = container;
		this.name = name;
	}

	@Override
	public void run() {
		// The name goes to the browser as it is, not resolved here.
		XmlBrowser.getBrowser(container).navigate(name);
	}
}
