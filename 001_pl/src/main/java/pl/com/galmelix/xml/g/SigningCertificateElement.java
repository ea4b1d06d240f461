package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.f.CertificateElement;

/**
 * The certificate of the signer.
 */
public class SigningCertificateElement extends CertificateElement {

	public SigningCertificateElement() {
		// Same children as CertificateElement, written under SigningCertificate instead.
		super("SigningCertificate");
	}
}
