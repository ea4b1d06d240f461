package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The meta data of a bundle.
 */
public class Meta extends BundlePart {

	/**
	 * Written back under the node's local name, or "Meta" when it has none.
	 */
	public static Meta parse(Node node) throws XmlException {
		return read(new Meta(), node);
	}
}
