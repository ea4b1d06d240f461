package pl.com.galmelix.asn1;

import org.mozilla.jss.asn1.SEQUENCE;

/**
 * SigningCertificate (RFC 2634) and SigningCertificateV2 (RFC 5035) value:
 * the sequence of certificate identifiers, no policies.
 */
public class AttributeValue extends SequenceValue {

	private final SEQUENCE certs;

	public AttributeValue(SEQUENCE certs) {
		this.certs = certs;
	}

	@Override
	protected SEQUENCE toSequence() {
		// Only the certs sequence is written, so the optional policies field never appears.
		return sequence(certs);
	}
}
