package pl.com.galmelix.asn1.ets;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * CrlValidatedID (ETSI TS 101 733): the CRL hash (OtherHash) and optionally
 * the CRL identifier (issuer, issue time, number).
 */
public class CrlValidatedId extends SequenceValue {

	private final ASN1Value crlHash;
	private final ASN1Value crlIdentifier;

	public CrlValidatedId(ASN1Value crlHash, ASN1Value crlIdentifier) {
		this.crlHash = crlHash;
		this.crlIdentifier = crlIdentifier;
	}

	@Override
	protected SEQUENCE toSequence() {
		// Hash first; a null identifier is omitted, leaving a one-element sequence.
		return sequence(crlHash, crlIdentifier);
	}
}
