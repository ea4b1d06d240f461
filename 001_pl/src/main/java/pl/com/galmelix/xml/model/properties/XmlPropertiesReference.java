package pl.com.galmelix.xml.model.properties;

import pl.com.galmelix.xml.model.ModelNode;
import pl.com.galmelix.xml.model.XmlSignatureProperties;

/**
 * A reference to the properties of a signature.
 */
public class XmlPropertiesReference extends ModelNode {

	public XmlPropertiesReference() {
		super("PropertiesReference");
	}

	/**
	 * Returns the Properties child, the same type that XmlSignatureProperty wraps.
	 */
	public XmlSignatureProperties getProperties() {
		return child(XmlSignatureProperties.class);
	}
}
