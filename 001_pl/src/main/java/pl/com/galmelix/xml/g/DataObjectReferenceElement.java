package pl.com.galmelix.xml.g;

import java.net.URI;
import java.net.URISyntaxException;
import pl.com.galmelix.xml.model.TextNode;

/**
 * A reference to data: a URI, or a key naming the data inside a container.
 */
public class DataObjectReferenceElement extends TextNode {

	public DataObjectReferenceElement() {
		super("DataObjectReference");
	}

	public DataObjectReferenceElement(String value) {
		super("DataObjectReference", value);
	}

	public URI getUri() throws URISyntaxException {
		// A key that is not valid URI syntax throws, and a null value throws NullPointerException.
		return new URI(getValue());
	}
}
