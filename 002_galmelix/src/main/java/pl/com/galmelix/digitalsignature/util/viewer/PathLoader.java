package pl.com.galmelix.digitalsignature.util.viewer;

/** Opens a document by its path in the browser of an {@link XmlBrowser}. */
class PathLoader implements Runnable {
	final XmlBrowser container;
	final String path;

	PathLoader(XmlBrowser container, String path) {
		this.container = container;
		this.path = path;
	}

	@Override
	public void run() {
		XmlBrowser.getBrowser(container).navigate(path);
	}
}
