package pl.com.galmelix.xml.g;

import java.util.Base64;
import pl.com.galmelix.xml.model.ModelNode;

/**
 * A DER certificate or other binary data, written base64 encoded.
 */
public class X509CertificateElement extends ModelNode {

	public X509CertificateElement() {
		super("X509Certificate");
	}

	public X509CertificateElement(byte[] value) {
		this();
		text(Base64.getEncoder().encodeToString(value));
	}

	public byte[] getValue() {
		// The MIME decoder skips line breaks in text read back, while the encoder writes one
		// unbroken line.
		return text() == null ? null : Base64.getMimeDecoder().decode(text());
	}
}
