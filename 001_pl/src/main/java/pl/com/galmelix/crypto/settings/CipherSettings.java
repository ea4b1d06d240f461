/*
 * Holds a cipher's algorithm name and key length. parse reads them from the attributes of an XML
 * element, and serialize writes them back as a self-closing cipher element.
 */
package pl.com.galmelix.crypto.settings;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlWriter;

/**
 * Cipher of a setting: algorithm name and key length, kept as the cipher element.
 */
public class CipherSettings {

	private String algorithm;
	private int keyLength;

	public CipherSettings(String algorithm, int keyLength) {
		this.algorithm = algorithm;
		this.keyLength = keyLength;
	}

	public static CipherSettings parse(Node node) {
		Element e = (Element) node;
		String length = e.getAttribute(SettingsKeys.KEY_LENGTH);
		// A missing or empty keyLength attribute gives 0, because getAttribute returns an empty
		// string for it; a non-numeric value makes Integer.parseInt throw NumberFormatException.
		return new CipherSettings(e.getAttribute(SettingsKeys.ALGORITHM),
				length.isEmpty() ? 0 : Integer.parseInt(length.trim()));
	}

	public byte[] serialize(String charset) throws Exception {
		// Only the algorithm goes through XmlWriter.escape; the key length is an int and is
		// written as it is.
		return ("<" + SettingsKeys.CIPHER + " " + SettingsKeys.ALGORITHM + "=\"" + XmlWriter.escape(algorithm, true)
				+ "\" " + SettingsKeys.KEY_LENGTH + "=\"" + keyLength + "\"/>").getBytes(charset);
	}
}
