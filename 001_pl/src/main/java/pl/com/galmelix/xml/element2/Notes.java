/*
 * Reads the notes of a profile from a node as an unprefixed text element.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * The notes of a profile.
 */
public class Notes extends LeafElement {

	public static Notes parse(Node node) throws XmlException {
		return read(new Notes(), node, -1);
	}
}
