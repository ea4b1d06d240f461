/*
 * Pairs a text value with optional CipherSettings and converts them to and from XML. serialize
 * writes a keys[3] element and opens ROOT_TAG. When Settings returns no node holders, it then
 * writes the cipher's own XML, a NODE_NAME element holding the text, and the closing ROOT_TAG.
 * parse reads children of that shape back. toProperties copies only the text into a
 * LibraryProperties.
 */
package pl.com.galmelix.crypto.settings;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.crypto.library.properties.LibraryProperties;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.base.CipherBase;

public class SettingsEntry {
	private static String NODE_NAME;

	public static final String ROOT_TAG;

	private String text;
	private CipherSettings cipher;

	public SettingsEntry() {
		this.cipher = null;
	}

	public CipherSettings getCipher() {
		return this.cipher;
	}

	public void setCipher(CipherSettings cipher) {
		this.cipher = cipher;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public byte[] serialize(String charset) throws Exception {
		XmlWriter writer = new XmlWriter("", charset);
		XmlNodeHolder[] holders = Settings.getNodeHolders();
		try {
			writer.startElement(SettingsEntry.keys[3], true);
			writer.openElement(SettingsEntry.keys[2]);
			writer.closeStartTag(true);
			// When node holders are present, only the opening tags are written; the cipher, the
			// text and the closing tag are left out.
			if (holders == null) {
				if (this.cipher != null)
					writer.writeBytes(this.cipher.serialize(charset));
				writer.startElement(NODE_NAME, false);
				writer.writeText(text);
				writer.endElement(NODE_NAME);
				writer.endElement(SettingsEntry.keys[2]);
			}
		} catch (Exception e) {
			// passThrough returns the exception unchanged, so the caught exception is rethrown as
			// it is.
			throw passThrough(e);
		}
		return writer.toBytes();
	}

	/**
	 * Walks the node's children. A child named NODE_NAME supplies the text through
	 * CipherBase.readText on its first child, and a child named keys[0] is parsed as
	 * CipherSettings. A later match overwrites an earlier one. When no node holders are present,
	 * children with a null local name are skipped.
	 */
	public static SettingsEntry parse(Node node) throws XmlException {
		SettingsEntry entry = new SettingsEntry();
		XmlNodeHolder[] holders = Settings.getNodeHolders();
		node.getAttributes();
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			String name = nodeList.item(i).getLocalName();
			if (holders == null && name == null)
				continue;
			boolean matches = name.equals(NODE_NAME);
			if (holders == null) {
				if (matches) {
					Node textNode = nodeList.item(i).getChildNodes().item(0);
					entry.setText(CipherBase.readText(textNode));
					continue;
				}
				matches = nodeList.item(i).getLocalName().equals(keys[0]);
			}
			if (matches)
				entry.setCipher(CipherSettings.parse(nodeList.item(i)));
			// When node holders are present, only the first child is examined before the loop
			// stops.
			if (holders != null)
				break;
		}
		return entry;
	}

	public LibraryProperties toProperties() {
		LibraryProperties properties = new LibraryProperties();
		properties.setValue(text);
		return properties;
	}

	private static Exception passThrough(Exception e) {
		return e;
	}

	private static final String[] keys;
	static {
		// Four slots are filled by two unpack calls, the second starting where the first stopped.
		// ROOT_TAG and NODE_NAME are then taken from the table.
		String[] values = new String[4];
		int count = unpack("", 20, 26, values, 0);
		unpack("", 9, 104, values, count);
		keys = values;
		ROOT_TAG = SettingsEntry.keys[2];
		NODE_NAME = SettingsEntry.keys[1];
	}

	// The first chunk has the given length; every further chunk is preceded by a char holding its length.
	private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with key ^ mask(index). This class has its own seven mask values,
			// which repeat by index % 7.
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 86;
		case 1:
			return 50;
		case 2:
			return 13;
		case 3:
			return 15;
		case 4:
			return 114;
		case 5:
			return 83;
		default:
			return 61;
		}
	}

}
