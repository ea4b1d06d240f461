/*
 * A SignatureInfoSet element whose accessors each return one kind of child as an array: signature
 * infos, property values, document entries and output references.
 */
package pl.com.galmelix.xml.model.info;

import pl.com.galmelix.xml.model.ModelNode;
import pl.com.galmelix.xml.model.XmlDataObjectReference;
import pl.com.galmelix.xml.model.XmlDocumentEntry;

/**
 * Information on signatures: objects, property values, entries and references.
 */
public class XmlSignatureInfoSet extends ModelNode {

	public XmlSignatureInfoSet() {
		super("SignatureInfoSet");
	}

	/**
	 * Despite the name, this returns the SignatureInfo children; the property values come from
	 * getValues.
	 */
	public XmlSignatureInfo[] getProperties() {
		return array(XmlSignatureInfo.class);
	}

	public XmlPropertyValue[] getValues() {
		return array(XmlPropertyValue.class);
	}

	public XmlDocumentEntry[] getEntries() {
		return array(XmlDocumentEntry.class);
	}

	public XmlDataObjectReference[] getReferences() {
		return array(XmlDataObjectReference.class);
	}
}
