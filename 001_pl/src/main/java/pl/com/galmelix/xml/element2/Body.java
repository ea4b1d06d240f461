package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The body of a {@link Document}.
 */
public class Body extends LeafElement {

	public static Body parse(Node node) throws XmlException {
		// Written back through LeafElement.encode, so with no namespace prefix.
		return read(new Body(), node, -1);
	}
}
