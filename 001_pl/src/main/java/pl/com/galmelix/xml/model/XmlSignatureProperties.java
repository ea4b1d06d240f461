package pl.com.galmelix.xml.model;

/**
 * The properties of a signature: time-stamp, signed properties and key information.
 */
public class XmlSignatureProperties extends ModelNode {

	public XmlSignatureProperties() {
		super("Properties");
	}

	public void setTimestamp(XmlTimestampElement value) {
		child(XmlTimestampElement.class, value);
	}

	public XmlTimestampElement getTimestamp() {
		return child(XmlTimestampElement.class);
	}

	/**
	 * Read back through getValue.
	 */
	public void setSignedProperties(XmlSignedProperties value) {
		child(XmlSignedProperties.class, value);
	}

	/** The signed properties. */
	public XmlSignedProperties getValue() {
		return child(XmlSignedProperties.class);
	}

	/**
	 * The Output child, which is used here as the key information.
	 */
	public XmlCertificateInfo getKeyInfo() {
		return child(XmlCertificateInfo.class);
	}
}
