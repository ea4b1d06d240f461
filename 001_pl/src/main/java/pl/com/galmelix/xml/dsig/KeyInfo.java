/*
 * Writes a KeyInfo element holding X509Data and one X509Certificate, whose text is the stored
 * certificate bytes in base64.
 */
package pl.com.galmelix.xml.dsig;

import java.util.Base64;

import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * The KeyInfo of a signature, carrying the signer's X.509 certificate.
 */
public class KeyInfo {

	private final byte[] certificate;

	public KeyInfo(byte[] certificate) {
		this.certificate = certificate;
	}

	/**
	 * The prefix goes through qualify, so "ds" and "ds:" give the same element names.
	 */
	void write(MarkupBuilder b, String prefix) {
		String name = MarkupBuilder.qualify(prefix, "KeyInfo");
		String data = MarkupBuilder.qualify(prefix, "X509Data");
		b.start(name).start(data)
				.element(MarkupBuilder.qualify(prefix, "X509Certificate"), Base64.getEncoder().encodeToString(certificate))
				.end(data).end(name);
	}
}
