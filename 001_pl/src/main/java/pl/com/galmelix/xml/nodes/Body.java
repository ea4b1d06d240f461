package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * The body of a {@link Config}.
 */
public class Body extends XmlLeafNode {

	public static Body fromNode(Node node) throws XmlException {
		// Each call builds a new Body from the given node.
		return read(new Body(), node, -1);
	}
}
