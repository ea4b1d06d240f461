package pl.com.galmelix.xml.a;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;

/**
 * The header of a {@link Feed}.
 */
public class Header extends XmlLeafNode {

	public static Header parse(Node node) throws XmlException {
		// Read with index -1 rather than a position among siblings.
		return read(new Header(), node, -1);
	}
}
