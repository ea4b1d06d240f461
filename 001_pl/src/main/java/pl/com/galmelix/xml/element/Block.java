package pl.com.galmelix.xml.element;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * A block of a {@link Section}. Also holds the flags the elements of this package are read and
 * written under; they are set from the start, which takes all the parts of an element.
 */
public class Block extends XmlLeafNode {

	public static String tagName = "Block";

	/**
	 * Both getters return this same array, not a copy, so a change made through either one is seen
	 * by all.
	 */
	private static int[] flags = new int[0];

	public static int[] getFlag() {
		return flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static Block parse(Node node) throws XmlException {
		return read(new Block(), node, -1);
	}

	/** @param namespace namespace URI to declare on the element, or "" */
	public byte[] encode(String namespace, String encoding) {
		// Always written with no namespace prefix.
		return write("", namespace, encoding);
	}
}
