package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * A keyed item of an {@link ItemGroup} or a {@link Section}.
 */
public class Item extends Property {

	public static Item fromNode(Node node) throws XmlException {
		return read(new Item(), node);
	}

	public static Item parse(Node node) throws XmlException {
		// Same as fromNode; kept so that callers can use either name.
		return fromNode(node);
	}

	@Override
	public byte[] serialize(String namespace, String encoding) {
		// Passes an empty first argument to write, as Entry does.
		return write("", namespace, encoding);
	}
}
