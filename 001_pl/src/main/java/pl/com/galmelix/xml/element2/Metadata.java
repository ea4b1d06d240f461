package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The footer of a profile; in a token export, the serial number.
 */
public class Metadata extends LeafElement {

	public Metadata() {
	}

	public Metadata(String value) {
		super(value);
	}

	public static Metadata parse(Node node) throws XmlException {
		// Written back through LeafElement.encode, so with no namespace prefix.
		return read(new Metadata(), node, -1);
	}
}
