package pl.com.galmelix.xml.model;

import pl.com.galmelix.xml.model.common.FormatType;

/**
 * A list of documents whose signatures are to be handled, with the document format and information parameter.
 */
public class XmlDocumentNode extends ModelNode {

	public XmlDocumentNode() {
		super("DocumentNode");
	}

	/**
	 * Read back through getDocumentType, not through a getFormat method.
	 */
	public void setFormat(FormatType value) {
		child(FormatType.class, value);
	}

	public FormatType getDocumentType() {
		return child(FormatType.class);
	}

	public void setParameter(XmlParameter value) {
		child(XmlParameter.class, value);
	}

	/**
	 * Returns the same Parameter child set by setParameter.
	 */
	public XmlParameter getInfoType() {
		return child(XmlParameter.class);
	}

	/**
	 * Appends an entry; entries keep the order in which they were added.
	 */
	public void addEntry(XmlDocumentEntry value) {
		list(XmlDocumentEntry.class).add(value);
	}

	public XmlDocumentEntry[] getEntries() {
		return array(XmlDocumentEntry.class);
	}

	/**
	 * Returns the OutputReference children of this node.
	 */
	public XmlDataObjectReference[] getReferences() {
		return array(XmlDataObjectReference.class);
	}
}
