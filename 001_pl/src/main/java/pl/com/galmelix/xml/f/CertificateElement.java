/*
 * Holds a certificate's data as typed children, each kept as the single child of its class, so a
 * repeated setter replaces the earlier value and null removes it. Children are written in the
 * order their classes were first reached, so reordering the setter calls reorders the output.
 */
package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.g.IssuerElement;
import pl.com.galmelix.xml.g.NotAfterElement;
import pl.com.galmelix.xml.g.NotBeforeElement;
import pl.com.galmelix.xml.g.SerialNumberElement;
import pl.com.galmelix.xml.g.SubjectElement;
import pl.com.galmelix.xml.g.X509CertificateElement;
import pl.com.galmelix.xml.model.ModelNode;

/**
 * A certificate with its issuer, subject, serial number and validity.
 */
public class CertificateElement extends ModelNode {

	public CertificateElement() {
		super("Certificate");
	}

	/**
	 * Lets a subclass keep these children under its own tag.
	 */
	protected CertificateElement(String tag) {
		super(tag);
	}

	public void setCertificate(X509CertificateElement value) {
		child(X509CertificateElement.class, value);
	}

	public void setIssuer(IssuerElement value) {
		child(IssuerElement.class, value);
	}

	public void setSubject(SubjectElement value) {
		child(SubjectElement.class, value);
	}

	public void setSerialNumber(SerialNumberElement value) {
		child(SerialNumberElement.class, value);
	}

	public void setNotBefore(NotBeforeElement value) {
		child(NotBeforeElement.class, value);
	}

	public void setNotAfter(NotAfterElement value) {
		child(NotAfterElement.class, value);
	}
}
