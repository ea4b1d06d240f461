package pl.com.galmelix.transport;

import java.net.URI;

import pl.com.galmelix.crypto.common.utils.PathUtils;

/**
 * Input read from a URI (file, http, https, jar...).
 */
public class DataSource {

	private final URI uri;

	public DataSource(URI uri) {
		this.uri = uri;
	}

	public URI getUri() {
		return uri;
	}

	public boolean isFile() {
		// The scheme is compared ignoring case; a URI without a scheme gives false.
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	/** @return the file name of the source */
	public String getDescription() {
		return PathUtils.getFileName(uri);
	}
}
