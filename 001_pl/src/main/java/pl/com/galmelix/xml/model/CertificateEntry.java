package pl.com.galmelix.xml.model;

import pl.com.galmelix.xml.core.Base64Element;

/**
 * A certificate of a certificate list, base64 encoded.
 */
public class CertificateEntry extends ModelNode {

	public CertificateEntry() {
		super("X509Entry");
	}

	public Base64Element getCertificate() {
		// Null when no Base64Element child has been read or added.
		return child(Base64Element.class);
	}
}
