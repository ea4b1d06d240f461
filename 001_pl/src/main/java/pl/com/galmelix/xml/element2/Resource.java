package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The resource a link points to.
 */
public class Resource extends LeafElement {

	public static Resource parse(Node node) throws XmlException {
		// Written back through LeafElement.encode, so with no namespace prefix.
		return read(new Resource(), node, -1);
	}
}
