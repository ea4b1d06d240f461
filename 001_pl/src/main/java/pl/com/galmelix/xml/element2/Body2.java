package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The body of a profile, the tail of a {@link Bundle}; in a token export, the issuer name.
 */
public class Body2 extends LeafElement {

	public Body2() {
	}

	public Body2(String value) {
		super(value);
	}

	public static Body2 parse(Node node) throws XmlException {
		return read(new Body2(), node, -1);
	}

	/**
	 * Same bytes as encode, with no namespace prefix.
	 */
	public byte[] serialize(String namespace, String encoding) {
		return encode(namespace, encoding);
	}
}
