package pl.com.galmelix.xml.model;

import pl.com.galmelix.xml.model.properties.XmlPropertiesReference;
import pl.com.galmelix.xml.model.refs.XmlRefData;

/**
 * A group of signature parts with their format and options, or a signature found, with its references, counter-signatures and objects.
 */
public class XmlSignatureNode extends ModelNode {

	public XmlSignatureNode() {
		// The tag is SignatureNode. It is used both for requests (format, option, parts) and for
		// signatures found (references, signatures, objects).
		super("SignatureNode");
	}

	public void setFormat(XmlSignatureFormat value) {
		child(XmlSignatureFormat.class, value);
	}

	/** The signature format, read as the node's type. */
	public XmlSignatureFormat getType() {
		return child(XmlSignatureFormat.class);
	}

	/**
	 * Holds a single Option child; setting it again goes through child like the other setters.
	 */
	public void setOption(XmlBooleanElement value) {
		child(XmlBooleanElement.class, value);
	}

	public void addPart(XmlSignaturePart value) {
		list(XmlSignaturePart.class).add(value);
	}

	public XmlSignaturePart[] getParts() {
		return array(XmlSignaturePart.class);
	}

	/**
	 * Returns the same children as getParts.
	 */
	public XmlSignaturePart[] getSignatureParts() {
		return array(XmlSignaturePart.class);
	}

	public XmlPropertiesReference[] getPropertiesReferences() {
		return array(XmlPropertiesReference.class);
	}

	public XmlRefData[] getRefData() {
		return array(XmlRefData.class);
	}

	/**
	 * Returns the OutputReference children.
	 */
	public XmlDataObjectReference[] getReferences() {
		return array(XmlDataObjectReference.class);
	}

	public XmlSignatureRef[] getSignatures() {
		return array(XmlSignatureRef.class);
	}

	/**
	 * Returns the DataObject children.
	 */
	public XmlDataObject[] getObjects() {
		return array(XmlDataObject.class);
	}
}
