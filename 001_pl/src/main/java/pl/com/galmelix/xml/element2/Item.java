package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * An item of an {@link ItemList}.
 */
public class Item extends LeafElement {

	public static Item parse(Node node) throws XmlException {
		// Written back through LeafElement.encode, so with no namespace prefix.
		return read(new Item(), node, -1);
	}
}
