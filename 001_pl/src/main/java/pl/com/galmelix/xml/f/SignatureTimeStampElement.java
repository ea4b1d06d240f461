/*
 * Holds a time-stamp's time and certificate, each the single child of its class, so setting again
 * replaces and null removes.
 */
package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.g.SigningTimeElement;
import pl.com.galmelix.xml.model.ModelNode;

/**
 * A time-stamp: its time and the time-stamping certificate.
 */
public class SignatureTimeStampElement extends ModelNode {

	public SignatureTimeStampElement() {
		super("SignatureTimeStamp");
	}

	/**
	 * Lets ArchiveTimeStampElement reuse these children under its own tag.
	 */
	protected SignatureTimeStampElement(String tag) {
		super(tag);
	}

	public void setTime(SigningTimeElement value) {
		child(SigningTimeElement.class, value);
	}

	public void setCertificate(CertificateElement value) {
		child(CertificateElement.class, value);
	}
}
