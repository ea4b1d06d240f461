package pl.com.galmelix.xml.element;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.element2.Body3;
import pl.com.galmelix.xml.element2.FileAttachment;

/**
 * Klasa zawiera metody do budowy wpisu w formacie XML oraz sÅ‚uÅ¼y w interpretacji
 * XML'owskich struktur danych.
 */
public class Entry extends XmlNodeHolder {

	private String name = null;

	private Body3 body = null;
	
	private FileAttachment content = null;

	/**
	 * Nazwa XML'owego elementu
	 */
	public static String tagName;

	private static final String[] strings;

	/**
	 * @return the content
	 */
	public FileAttachment getContent() {
		return content;
	}

	/**
	 * @param v
	 *            the content to set
	 */
	public void setContent(FileAttachment v) {
		content = v;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the body
	 */
	public Body3 getBody() {
		return body;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(Body3 body) {
		this.body = body;
	}

	/**
	 * Enkoduje middleware entry object to XML form
	 * 
	 * @return XML
	 */
	public byte[] encode(String prefix, String encoding) {
		XmlWriter xmlString = new XmlWriter(prefix, encoding);
		int flag[] = Block.getFlag();
		xmlString.openStartTag(Entry.tagName);

		if (flag != null) {
			if (name != null)
				xmlString.addAttribute(strings[0], name);

			xmlString.closeStartTag(node);

			if (body != null)
				xmlString.append(body.encode(prefix + "", encoding));
		}

		if (content != null)
			xmlString.append(content.encrypt(prefix + "", encoding));

		xmlString.writeEndTag(Entry.tagName);

		return xmlString.toByteArray();
	}

	/**
	 * Dekoduje strukturę XML'a do wewnętrznej reprezentacji po stronie
	 * klienta.
	 * 
	 * @param xmlString
	 *            element XML'owy
	 * @return wpis
	 * @throws XmlException
	 */
	public static Entry parse(Node xmlString) throws XmlException {

		int flag[] = Block.getFlag();

		try {
			Entry entry = new Entry();
			entry.setNode(xmlString);

			NamedNodeMap attrs = xmlString.getAttributes();
			Node n = attrs.getNamedItem(strings[6]);
			Node parent = n;

			if (flag != null) {
				if (n != null) {
					String name = attrs.getNamedItem(strings[6])
							.getNodeValue();
					entry.setName(name);
				}
				parent = xmlString;
			}

			NodeList nl = parent.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				String tmp = nl.item(i).getLocalName();
				if (flag == null) {
					// without the flag only the first child is read
					if (tmp.equals(strings[2]))
						entry.setContent(FileAttachment.parse(nl.item(i)));
					break;
				}
				if (tmp == null)
					continue;
				if (nl.item(i).getLocalName().equals(strings[2])) {
					Body3 body = Body3.parse(nl.item(i));
					entry.setBody(body);
				} else if (nl.item(i).getLocalName().equals(strings[1])) {
					entry.setContent(FileAttachment.parse(nl.item(i)));
				}
			}

			return entry;
		} catch (Exception e) {
			throw new XmlException(strings[3] + Entry.tagName + strings[5]);
		}
	}

	// decodes the string table used by this class
	static {
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0002';
		int key = 67;
		int pos = -1;
		boolean lastData = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 76;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastData)
				break;
			lastData = true;
			data = "";
			dataLength = "".length();
			partLength = '\u0005';
			key = 106;
			pos = -1;
		}
		strings = decoded;
		tagName = strings[4];
	}
}
