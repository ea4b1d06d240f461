/*
 * Encodes the given SEQUENCE of certificate identifiers as it stands.
 */
package pl.com.galmelix.asn1.ets;

import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * CompleteCertificateRefs (ETSI TS 101 733): SEQUENCE OF OtherCertID.
 */
public class CompleteCertificateRefs extends SequenceValue {

	private final SEQUENCE certIds;

	public CompleteCertificateRefs(SEQUENCE certIds) {
		this.certIds = certIds;
	}

	@Override
	protected SEQUENCE toSequence() {
		// Returned unwrapped, so the caller's SEQUENCE is the whole encoding, and encode(tag, ...)
		// only changes its tag.
		return certIds;
	}
}
