package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The header of a profile; in a token export, the subject name.
 */
public class Header2 extends LeafElement {

	public Header2() {
	}

	public Header2(String value) {
		super(value);
	}

	public static Header2 parse(Node node) throws XmlException {
		// Written back through LeafElement.encode, so with no namespace prefix.
		return read(new Header2(), node, -1);
	}
}
