package pl.com.galmelix.transport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * Output to a URI: a file is written directly, any other target is buffered and sent with
 * {@link DataWriter} once complete.
 */
public class TransportStream {

	private final URI uri;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public TransportStream(URI uri) {
		this.uri = uri;
	}

	public URI getUri() {
		return uri;
	}

	public boolean isFile() {
		return "file".equalsIgnoreCase(uri.getScheme());
	}

	/** @return true when the output goes to the buffer, to be sent afterwards */
	public boolean isBuffered() {
		return !isFile();
	}

	/** @return a stream to the file itself, or to the buffer for other targets */
	public OutputStream getOutputStream() throws FileNotFoundException {
		// A file target is written directly and never goes through the buffer, so getBytes stays
		// empty for it.
		return isFile() ? new FileOutputStream(new File(uri)) : openOutput();
	}

	/** @return the buffer, whatever the target */
	public OutputStream openOutput() {
		// reset drops earlier output: each call starts empty, and any stream handed out before now
		// writes into the same cleared buffer.
		buffer.reset();
		return buffer;
	}

	public byte[] getBytes() {
		// Returns a copy of what was buffered so far, to be sent with DataWriter.
		return buffer.toByteArray();
	}

	/** @return true when {@link DataWriter} can write to the target */
	public boolean hasSupportedScheme() {
		return DataWriter.isSupported(uri);
	}
}
