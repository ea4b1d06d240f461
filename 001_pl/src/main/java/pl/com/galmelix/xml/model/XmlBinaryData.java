package pl.com.galmelix.xml.model;

import java.util.Base64;

/**
 * Inline data of a request or result, base64 encoded; empty when the result is to be returned inline.
 */
public class XmlBinaryData extends BinaryValue {

	public XmlBinaryData() {
		super("Data");
	}

	public XmlBinaryData(byte[] bytes) {
		this();
		setBytes(bytes);
	}

	public void setBytes(byte[] bytes) {
		// Null bytes give null text, while an empty array gives "". For example, bytes 1, 2, 3
		// give "AQID".
		text(bytes == null ? null : Base64.getEncoder().encodeToString(bytes));
	}

	/** Sets the text as given (already encoded). */
	public void setText(String text) {
		// Stored unchanged; passing text that is not already base64 puts it in the data as it is.
		text(text);
	}

	public String getText() {
		return text();
	}
}
