package pl.com.galmelix.xml.model;

/**
 * The signed properties of a signature.
 */
public class XmlSignedProperties extends ModelNode {

	public XmlSignedProperties() {
		super("SignedProperties");
	}

	/**
	 * Returns the SignedInfo child.
	 */
	public XmlSignedInfo getSignedInfo() {
		return child(XmlSignedInfo.class);
	}
}
