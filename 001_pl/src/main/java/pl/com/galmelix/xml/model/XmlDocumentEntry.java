/*
 * A DocumentEntry element holding one data object and any number of signature references added in
 * turn.
 */
package pl.com.galmelix.xml.model;

/**
 * A document and the signatures found in it.
 */
public class XmlDocumentEntry extends ModelNode {

	public XmlDocumentEntry() {
		super("DocumentEntry");
	}

	public void setDataObject(XmlDataObject value) {
		child(XmlDataObject.class, value);
	}

	public XmlDataObject getDataObject() {
		return child(XmlDataObject.class);
	}

	public void addSignature(XmlSignatureRef value) {
		list(XmlSignatureRef.class).add(value);
	}

	/**
	 * getSignatures and getSignatureRefs both return array(XmlSignatureRef.class), so a reference
	 * added here shows up in both.
	 */
	public XmlSignatureRef[] getSignatures() {
		return array(XmlSignatureRef.class);
	}

	public XmlSignatureRef[] getSignatureRefs() {
		return array(XmlSignatureRef.class);
	}
}
