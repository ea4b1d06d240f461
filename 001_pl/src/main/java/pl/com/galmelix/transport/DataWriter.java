/*
 * Writes byte arrays to local files, or to http and https URIs as a PUT request body. The URI form
 * checks the scheme first and routes file URIs to the private file writer. It sends the rest
 * through the connect and readAnswer methods of DataReader, so timeouts and status handling match
 * reads.
 */
package pl.com.galmelix.transport;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;

/**
 * Writes data to files and to http(s) URIs (sent with PUT).
 */
public class DataWriter {

	public static void writeData(String path, byte[] data) throws TransportException {
		writeData(new File(path), data);
	}

	public static void writeData(URI uri, byte[] data) throws TransportException {
		// Any other scheme fails at once with code 0, before a connection is made.
		if (!isSupported(uri))
			throw new TransportException(uri + ": unsupported scheme", 0);
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			writeData(new File(uri), data);
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) DataReader.connect(uri.toURL());
			c.setRequestMethod("PUT");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			try (OutputStream out = c.getOutputStream()) {
				out.write(data);
			}
			// The answer body is read and dropped. The call still matters because it sends the
			// request and throws on a status from 300 up.
			DataReader.readAnswer(c);
		} catch (IOException e) {
			throw new TransportException(uri + ": " + e.getMessage(), e);
		}
	}

	static boolean isSupported(URI uri) {
		String scheme = uri.getScheme();
		return "file".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	private static void writeData(File file, byte[] data) throws TransportException {
		DebugControl.trace("write " + file);
		try {
			// Files.write with no options creates the file, or truncates an existing one, before
			// writing.
			Files.write(file.toPath(), data);
		} catch (IOException e) {
			throw new TransportException(file.getPath() + ": " + e.getMessage(), e);
		}
	}
}
