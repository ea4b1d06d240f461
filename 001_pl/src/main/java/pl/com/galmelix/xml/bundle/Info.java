/*
 * Reads bundle information from a node, decoding the node's text into the stored value.
 */
package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The information of a bundle.
 */
public class Info extends BundlePart {

	public static Info parse(Node node) throws XmlException {
		return read(new Info(), node);
	}
}
