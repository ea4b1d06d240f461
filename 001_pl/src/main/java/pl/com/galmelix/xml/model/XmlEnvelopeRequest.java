package pl.com.galmelix.xml.model;

import java.util.List;

/**
 * Documents to envelope for the given certificates, with the transform to apply.
 */
public class XmlEnvelopeRequest extends ModelNode {

	public XmlEnvelopeRequest() {
		super("EnvelopeRequest");
	}

	/**
	 * Items are the EnvelopeItem children. The certificates and the transform are single children.
	 */
	public List<XmlEnvelopeItem> getItems() {
		return list(XmlEnvelopeItem.class);
	}

	public void setCertificates(XmlCertificateList value) {
		child(XmlCertificateList.class, value);
	}

	public void setTransform(TransformElement value) {
		child(TransformElement.class, value);
	}
}
