package pl.com.galmelix.xml.element;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

/**
 * Klasa zawiera metody do budowy sekcji (jako abstrakcjii enkapsulacji) w formacie XML oraz
 * s³u¿y w interpretacji XML'owskich struktur danych. Do wartoœci bêd¹cych sk³adnikami sekcji
 * zaliczamy wpisy oraz bloki.
 */
public class Section extends XmlNodeHolder {
	
	private ArrayList elements = new ArrayList();

	private ArrayList blocks = new ArrayList();

	/**
	 * Nazwa XML'owego elementu
	 */
	public static String sectionTag;

	private static final String[] strings;

	/**
	 * @return the blocks
	 */
	public ArrayList getBlocks() {
		return blocks;
	}
	
	public Block[] getBlockArray() {
		Block[] tmp = new Block[blocks.size()];
		return (Block[]) blocks.toArray(tmp);

	}

	/**
	 * @param blocks
	 *            the blocks to set
	 */
	public void setBlocks(ArrayList blocks) {
		this.blocks = blocks;
	}

	/**
	 * @return the elements
	 */
	public ArrayList getElements() {
		return elements;
	}
	
	public Entry[] getElementArray() {
		Entry[] tmp = new Entry[elements.size()];
		return (Entry[]) elements.toArray(tmp);

	}

	/**
	 * @param elements
	 *            the elements to set
	 */
	public void setElements(ArrayList elements) {
		this.elements = elements;
	}

	/**
	 * Enkoduje sekcjê do postaci XML'owego ³añcucha
	 * 
	 * @return XML
	 */
	public byte[] encode(String prefix, String encoding) {
		XmlWriter xmlString = new XmlWriter(prefix, encoding);

		String tmpName = StringUtil.replace(strings[4], strings[0], encoding);
		int flag[] = Block.getFlag();

		xmlString.appendText(tmpName, true);

		xmlString.writeStartTag(Section.sectionTag, node);

		int i = 0;
		while (i < getElementArray().length) {
			xmlString.append(getElementArray()[i].encode(prefix + "", encoding));
			i++;
			if (flag == null)
				break;
		}
		// without the flag the blocks are taken up after the first entry
		if (flag != null)
			i = 0;
		while (i < getBlockArray().length) {
			xmlString.append(getBlockArray()[i].encode(prefix + "", encoding));
			i++;
			if (flag == null)
				return xmlString.toByteArray();
		}
		xmlString.writeEndTag(Section.sectionTag);

		return xmlString.toByteArray();
	}

	/**
	 * Dekoduje strukturê XML'a do wewnêtrznej postaci programu.
	 * 
	 * @param xmlString
	 *            znaczników XML'a
	 * @return sekcja
	 * @throws XmlException
	 */
	public static Section parse(Node xmlString) throws XmlException {

		int flag[] = Block.getFlag();

		try {
			Section section = new Section();
			section.setNode(xmlString);
			NodeList myNodeList = xmlString.getChildNodes();

			for (int i = 0; i < myNodeList.getLength(); i++) {
				String tmp = myNodeList.item(i).getLocalName();
				if (flag == null) {
					// without the flag only the first child is read
					if (tmp.equals(Block.tagName)) {
						Entry entry = Entry.parse(myNodeList.item(i));
						section.getElements().add(entry);
					}
					break;
				}
				if (tmp == null)
					continue;
				if (myNodeList.item(i).getLocalName().equals(
						Block.tagName)) {
					Block block = Block.parse(myNodeList.item(i));
					section.getBlocks().add(block);
				} else if (myNodeList.item(i).getLocalName().equals(
						Entry.tagName)) {
					Entry entry = Entry.parse(myNodeList.item(i));
					section.getElements().add(entry);
				}
			}

			return section;
		} catch (Exception e) {
			throw new XmlException(strings[3] + Section.sectionTag + strings[2]);
		}
	}

	// decodes the string table used by this class
	static {
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u000f';
		int key = 74;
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
					mask = 27;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 54;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 113;
					break;
				default:
					mask = 88;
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
			partLength = '\u0018';
			key = 108;
			pos = -1;
		}
		strings = decoded;
		sectionTag = strings[1];
	}
}
