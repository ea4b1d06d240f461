package pl.com.galmelix.xml.elements.items;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What identifies a part of a publication: its Id attribute.
 */
public class ItemInfo {

	private final String id;

	/** @param node the part's node, or null for a part not read from a document */
	public ItemInfo(Node node) {
		String found = null;
		// A null node or a node that is not an element leaves the id null.
		if (node instanceof Element) {
			// Spellings are tried in this order; the first one present wins, even when its value
			// is empty.
			for (String name : new String[] { "Id", "id", "ID" }) {
				if (found == null && ((Element) node).hasAttribute(name)) {
					found = ((Element) node).getAttribute(name);
				}
			}
		}
		this.id = found;
	}

	/** @return the Id attribute, or null */
	public String getId() {
		return id;
	}
}
