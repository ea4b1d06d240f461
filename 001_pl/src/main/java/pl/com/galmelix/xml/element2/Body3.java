package pl.com.galmelix.xml.element2;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * An element holding a URI or other text: the target of a {@link UriReference}, the body of a form.
 */
public class Body3 extends LeafElement {

	public static Body3 fromNode(Node node) throws XmlException {
		return read(new Body3(), node, -1);
	}

	public static Body3 parse(Node node) throws XmlException {
		// parse and fromNode read in exactly the same way.
		return fromNode(node);
	}

	public String getContent() {
		return getValue();
	}

	public void setContent(String content) {
		setValue(content);
	}

	/**
	 * A null value throws a NullPointerException, and text that is not a valid URI throws a
	 * URISyntaxException.
	 */
	public URI toUri() throws URISyntaxException {
		return new URI(getValue());
	}
}
