/*
 * A CertificateList element; getCertificates returns the CertificateEntry children gathered by
 * list.
 */
package pl.com.galmelix.xml.model;

import java.util.List;

/**
 * A list of certificates.
 */
public class XmlCertificateList extends ModelNode {

	public XmlCertificateList() {
		super("CertificateList");
	}

	public List<XmlCertificateEntry> getCertificates() {
		return list(XmlCertificateEntry.class);
	}
}
