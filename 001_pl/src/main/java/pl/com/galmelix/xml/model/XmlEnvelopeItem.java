/*
 * An EnvelopeItem element pairing a source document package with a target document info, set only
 * through setters.
 */
package pl.com.galmelix.xml.model;

/**
 * One source document and its target.
 */
public class XmlEnvelopeItem extends ModelNode {

	public XmlEnvelopeItem() {
		super("EnvelopeItem");
	}

	public void setSource(XmlDocumentPackage value) {
		child(XmlDocumentPackage.class, value);
	}

	public void setTarget(XmlDocumentInfo value) {
		child(XmlDocumentInfo.class, value);
	}
}
