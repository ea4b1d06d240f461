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

	public SignatureValueElement getSignatureValue() {
		return child(SignatureValueElement.class);
	}

	public void setSignatureEncodedId(SignatureEncodedIdElement value) {
		child(SignatureEncodedIdElement.class, value);
	}

	public void setSignatureFormat(String value) {
		attribute("Format", value);
	}

	public String getSignatureFormat() {
		return attribute("Format");
	}

	public void setSigningTime(SigningTimeValueElement value) {
		child(SigningTimeValueElement.class, value);
	}

	public SigningTimeValueElement getSigningTime() {
		return child(SigningTimeValueElement.class);
	}

	public void setTimeStamps(SignatureTimeStampList value) {
		child(SignatureTimeStampList.class, value);
	}

	public SignatureTimeStampList getTimeStamps() {
		return child(SignatureTimeStampList.class);
	}

	public void setSigningCertificate(SigningCertificateElement value) {
		child(SigningCertificateElement.class, value);
	}

	public SigningCertificateElement getSigningCertificate() {
		return child(SigningCertificateElement.class);
	}

	public void addCounterSignature(CounterSignatureElement value) {
		list(CounterSignatureElement.class).add(value);
	}

	public CounterSignatureElement[] getCounterSignatures() {
		return array(CounterSignatureElement.class);
	}
}
