/*
 * A RefData element whose only accessor returns its DataObject child as the content.
 */
package pl.com.galmelix.xml.model.refs;

import pl.com.galmelix.xml.model.ModelNode;
import pl.com.galmelix.xml.model.XmlDataObject;

/**
 * Referenced data of a signature.
 */
public class XmlRefData extends ModelNode {

	public XmlRefData() {
		super("RefData");
	}

	public XmlDataObject getContent() {
		return child(XmlDataObject.class);
	}
}
