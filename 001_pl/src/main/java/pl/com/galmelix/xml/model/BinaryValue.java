package pl.com.galmelix.xml.model;

import java.nio.charset.StandardCharsets;

/**
 * Binary content held as text; the Type and Encoding attributes say how the text is to be read.
 */
public abstract class BinaryValue extends ModelNode {

	protected BinaryValue(String tag) {
		super(tag);
	}

	/** The storage type, null when not given. */
	public String getValue() {
		return attribute("Type");
	}

	/** The encoding of the text, null when not given. */
	public String getAlternate() {
		return attribute("Encoding");
	}

	public byte[] getData() {
		// Returns the text's UTF-8 bytes without applying Type or Encoding. Never null: an element
		// with no text gives an empty array.
		return text() == null ? new byte[0] : text().getBytes(StandardCharsets.UTF_8);
	}
}
