package pl.com.galmelix.asn1;

import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.SEQUENCE;

/**
 * IssuerSerial (RFC 5035, RFC 5755): the issuer's general names, the serial
 * number and optionally the issuer's unique identifier.
 */
public class IssuerSerial extends SequenceValue {

	private final SEQUENCE issuer;
	private final INTEGER serial;
	private final BIT_STRING issuerUID;

	public IssuerSerial(SEQUENCE issuer, INTEGER serial) {
		// Without an issuer unique identifier; sequence() drops the null, so only issuer and
		// serial are encoded.
		this(issuer, serial, null);
	}

	public IssuerSerial(SEQUENCE issuer, INTEGER serial, BIT_STRING issuerUID) {
		this.issuer = issuer;
		this.serial = serial;
		this.issuerUID = issuerUID;
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(issuer, serial, issuerUID);
	}
}
