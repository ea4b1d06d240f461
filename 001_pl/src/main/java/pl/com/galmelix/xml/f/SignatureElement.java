/*
 * Collects one signature's data: single-valued parts go through child, which replaces the old
 * value or removes it on null, while counter-signatures go in a list that grows with each add.
 * Output order follows the first call per class.
 */
package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.g.SigningCertificateElement;
import pl.com.galmelix.xml.g.SigningTimeValueElement;
import pl.com.galmelix.xml.model.ModelNode;

/**
 * What is known of one signature: format, signing time, signer, time-stamps and counter-signatures.
 */
public class SignatureElement extends ModelNode {

	public SignatureElement() {
		super("Signature");
	}

	public void setSignatureValue(SignatureValueElement value) {
		child(SignatureValueElement.class, value);
	}

	public void setSignatureEncodedId(SignatureEncodedIdElement value) {
		child(SignatureEncodedIdElement.class, value);
	}

	/**
	 * Format is an attribute, not a child; null removes it from the output.
	 */
	public void setSignatureFormat(String value) {
		attribute("Format", value);
	}

	public void setSigningTime(SigningTimeValueElement value) {
		child(SigningTimeValueElement.class, value);
	}

	public void setTimeStamps(SignatureTimeStampList value) {
		child(SignatureTimeStampList.class, value);
	}

	public void setSigningCertificate(SigningCertificateElement value) {
		child(SigningCertificateElement.class, value);
	}

	/**
	 * Appends, keeping duplicates.
	 */
	public void addCounterSignature(CounterSignatureElement value) {
		list(CounterSignatureElement.class).add(value);
	}
}
