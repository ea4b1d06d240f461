package pl.com.galmelix.xml.model;

/**
 * A signature property on its own.
 */
public class XmlSignatureProperty extends ModelNode {

	/**
	 * The tag is SignatureProperty; it wraps one Properties child.
	 */
	public XmlSignatureProperty() {
		super("SignatureProperty");
	}

	public XmlSignatureProperties getProperty() {
		return child(XmlSignatureProperties.class);
	}
}
