package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The header of a {@link Document}.
 */
public class Header extends LeafElement {

	public static Header parse(Node node) throws XmlException {
		// Written back through LeafElement.encode, so with no namespace prefix.
		return read(new Header(), node, -1);
	}
}
