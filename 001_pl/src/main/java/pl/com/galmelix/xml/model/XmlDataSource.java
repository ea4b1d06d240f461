package pl.com.galmelix.xml.model;

import pl.com.galmelix.xml.g.DataObjectReferenceElement;

/**
 * An input or output element: data given inline or by reference, or the error met reading it.
 */
public abstract class XmlDataSource extends ModelNode {

	protected XmlDataSource(String tag) {
		super(tag);
	}

	/**
	 * A reference and inline data can both be set; getValue then goes by the reference.
	 */
	public void setReference(DataObjectReferenceElement reference) {
		child(DataObjectReferenceElement.class, reference);
	}

	public DataObjectReferenceElement getReference() {
		return child(DataObjectReferenceElement.class);
	}

	public void setData(XmlBinaryData data) {
		child(XmlBinaryData.class, data);
	}

	public XmlBinaryData getData() {
		return child(XmlBinaryData.class);
	}

	/** The error reported for this element, null when there is none. */
	public String getError() {
		// Read from the Error attribute.
		return attribute("Error");
	}

	/** The referenced location, or the element's tag for inline data. */
	public XmlResource getValue() {
		DataObjectReferenceElement r = getReference();
		// For example, a reference "a/b/doc.xml" gives that location, while an Input element with
		// no reference, or one whose reference has no value, gives "Input".
		return new XmlResource(r != null && r.getValue() != null ? r.getValue() : getTag());
	}
}
