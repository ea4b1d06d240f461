/*
 * Holds signed data inline as certificate bytes or as a reference; the two setters are
 * independent, and each getter returns that class's single child or null.
 */
package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.g.DataObjectReferenceElement;
import pl.com.galmelix.xml.g.X509CertificateElement;
import pl.com.galmelix.xml.model.ModelNode;

/**
 * Signed data shared by signatures: inline, or as a reference.
 */
public class SignatureEntry extends ModelNode {

	public SignatureEntry() {
		super("SignatureEntry");
	}

	public void setId(String value) {
		attribute("Id", value);
	}

	/**
	 * Null if never set or removed by setId(null).
	 */
	public String getId() {
		return attribute("Id");
	}

	public void setData(X509CertificateElement value) {
		child(X509CertificateElement.class, value);
	}

	public X509CertificateElement getData() {
		return child(X509CertificateElement.class);
	}

	public void setDataObjectReference(DataObjectReferenceElement value) {
		child(DataObjectReferenceElement.class, value);
	}

	public DataObjectReferenceElement getDataObjectReference() {
		return child(DataObjectReferenceElement.class);
	}
}
