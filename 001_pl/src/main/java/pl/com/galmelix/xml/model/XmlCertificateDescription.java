/*
 * Builds a CertificateDescription element from typed children: issuer, subject and serial number
 * elements from the g package plus a key usage element. Each is stored through its own setter, and
 * the class offers no getters to read them back.
 */
package pl.com.galmelix.xml.model;

import pl.com.galmelix.xml.g.IssuerElement;
import pl.com.galmelix.xml.g.SerialNumberElement;
import pl.com.galmelix.xml.g.SubjectElement;

/**
 * Basic information of a certificate: issuer, subject, serial number and key usage.
 */
public class XmlCertificateDescription extends ModelNode {

	public XmlCertificateDescription() {
		super("CertificateDescription");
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

	public void setKeyUsage(KeyUsageElement value) {
		child(KeyUsageElement.class, value);
	}
}
