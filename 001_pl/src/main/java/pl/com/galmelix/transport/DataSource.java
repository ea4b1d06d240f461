package pl.com.galmelix.transport;

import java.net.URI;

/**
 * Input read from a URI (file, http, https, jar...).
 */
public class DataSource implements TransportEntry {

	private final URI uri;

	public DataSource(URI uri) {
		this.uri = uri;
	}

	public URI getUri() {
		return uri;
	}

	public boolean isFile() {
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	@Override
	public String getDescription() {
		String path = uri.getPath() != null ? uri.getPath() : uri.getSchemeSpecificPart();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@Override
	public byte[] getBytes() throws TransportException {
		return DataReader.readData(uri);
	}
}
