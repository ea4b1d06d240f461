package pl.com.galmelix.xml.elements.items;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * A note of a publication, known by its Id, name or type.
 */
public class NoteItem extends XmlLeafNode {

	public static NoteItem parse(Node node, int level) throws XmlException {
		return read(new NoteItem(), node, level);
	}

	public ItemInfo getInfo() {
		return new ItemInfo(node);
	}

	/** @return the name attribute, or null */
	public String getName() {
		// Null for a part not read from a node; otherwise the node's name attribute.
		return node == null ? null : MarkupBuilder.attributeOf(node, "name");
	}

	/** @return the type attribute, or null */
	public String getType() {
		// Null for a part not read from a node; otherwise the node's type attribute.
		return node == null ? null : MarkupBuilder.attributeOf(node, "type");
	}

	/** @param prefix namespace prefix with its colon, or "" */
	public byte[] serialize(String prefix, String namespace, String encoding) {
		return write(prefix, namespace, encoding);
	}
}
