/*
 * A PropertyValue element whose only accessor returns its DataObject child as the content.
 */
package pl.com.galmelix.xml.model.info;

import pl.com.galmelix.xml.model.ModelNode;
import pl.com.galmelix.xml.model.XmlDataObject;

/**
 * The value of one signature property.
 */
public class XmlPropertyValue extends ModelNode {

	public XmlPropertyValue() {
		super("PropertyValue");
	}

	public XmlDataObject getContent() {
		return child(XmlDataObject.class);
	}
}
