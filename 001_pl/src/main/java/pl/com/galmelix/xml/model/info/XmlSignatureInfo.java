/*
 * A SignatureInfo element whose only accessor returns its DataObject child as the object data.
 */
package pl.com.galmelix.xml.model.info;

import pl.com.galmelix.xml.model.ModelNode;
import pl.com.galmelix.xml.model.XmlDataObject;

/**
 * Information on one signed object.
 */
public class XmlSignatureInfo extends ModelNode {

	public XmlSignatureInfo() {
		super("SignatureInfo");
	}

	public XmlDataObject getObjectData() {
		return child(XmlDataObject.class);
	}
}
