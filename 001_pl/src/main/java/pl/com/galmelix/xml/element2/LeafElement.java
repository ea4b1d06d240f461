package pl.com.galmelix.xml.element2;

import pl.com.galmelix.xml.XmlLeafNode;

/**
 * An element of this package holding a text value, written without a namespace prefix.
 */
public abstract class LeafElement extends XmlLeafNode {

	protected LeafElement() {
	}

	protected LeafElement(String value) {
		super(value);
	}

	/** @param namespace namespace URI to declare on the element, or "" */
	public byte[] encode(String namespace, String encoding) {
		// The empty prefix keeps every element of this package unprefixed, whatever namespace is
		// passed.
		return write("", namespace, encoding);
	}
}
