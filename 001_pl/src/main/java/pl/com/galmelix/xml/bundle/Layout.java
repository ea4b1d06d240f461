/*
 * Reads a bundle layout from a node, so it is written back under that node's name.
 */
package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The layout of a bundle.
 */
public class Layout extends BundlePart {

	public static Layout parse(Node node) throws XmlException {
		return read(new Layout(), node);
	}
}
