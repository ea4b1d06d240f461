package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The side bar of a {@link Config}; in a trust list, the territory an other list is for.
 */
public class Sidebar extends Content {

	public static Sidebar fromNode(Node node) throws XmlException {
		// Reads the node as Content, with no handling of its own.
		return read(new Sidebar(), node, -1);
	}
}
