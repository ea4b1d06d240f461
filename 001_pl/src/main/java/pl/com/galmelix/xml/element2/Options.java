/*
 * Reads the options of a profile from a node as an unprefixed text element.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The options of a profile.
 */
public class Options extends LeafElement {

	public static Options parse(Node node) throws XmlException {
		return read(new Options(), node, -1);
	}
}
