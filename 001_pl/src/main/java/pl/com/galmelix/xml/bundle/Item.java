package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * An item of a bundle.
 */
public class Item extends BundlePart {

	/**
	 * Written back under the node's local name, or "Item" when it has none.
	 */
	public static Item parse(Node node) throws XmlException {
		return read(new Item(), node);
	}
}
