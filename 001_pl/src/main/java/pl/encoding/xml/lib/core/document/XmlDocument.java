package pl.encoding.xml.lib.core.document;

import java.io.IOException;
import java.io.OutputStream;

import pl.lib.xml.dom.io.serializer.SerializationException;

/**
 * XML octets passed from one transform to the next.
 */
public class XmlDocument {

	private final byte[] bytes;
	/**
	 * False until applySettings is called.
	 */
	private boolean secure;

	/** @param bytes the octets, or null when the transform wrote them to its output stream */
	public XmlDocument(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	/** Secure validation for the transforms the document goes through next. */
	public void applySettings(boolean secure) {
		this.secure = secure;
	}

	public boolean isSecure() {
		return secure;
	}

	/** Writes the octets, if the document holds any, to the stream. */
	public void writeTo(OutputStream out) throws SerializationException {
		try {
			if (bytes != null) {
				// Null bytes write nothing and raise no error.
				out.write(bytes);
			}
		} catch (IOException e) {
			// The IOException is wrapped so callers handle one exception type.
			throw new SerializationException(e.getMessage(), e);
		}
	}
}
