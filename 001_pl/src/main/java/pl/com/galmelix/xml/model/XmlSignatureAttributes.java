/*
 * An Attributes element carrying signature properties and a Format child.
 */
package pl.com.galmelix.xml.model;

/**
 * The attributes of a signature reference.
 */
public class XmlSignatureAttributes extends ModelNode {

	public XmlSignatureAttributes() {
		super("Attributes");
	}

	public void setProperties(XmlSignatureProperties value) {
		child(XmlSignatureProperties.class, value);
	}

	/**
	 * No setter in this class adds the Format child that getType reads.
	 */
	public XmlSignatureFormat getType() {
		return child(XmlSignatureFormat.class);
	}
}
