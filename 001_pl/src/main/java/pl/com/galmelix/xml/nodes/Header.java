/*
 * Reads the header element of a Config through the shared leaf reader, passing -1 as Body does.
 */
package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * The header of a {@link Config}.
 */
public class Header extends XmlLeafNode {

	public static Header fromNode(Node node) throws XmlException {
		return read(new Header(), node, -1);
	}
}
