package pl.com.galmelix.asn1;

import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;

/**
 * ESSCertID (RFC 2634): the SHA-1 hash of a certificate and its issuer and serial.
 */
public class CertIdentifier extends SequenceValue {

	private final OCTET_STRING certHash;
	private final IssuerSerial issuerSerial;

	public CertIdentifier(OCTET_STRING certHash, IssuerSerial issuerSerial) {
		this.certHash = certHash;
		this.issuerSerial = issuerSerial;
	}

	@Override
	protected SEQUENCE toSequence() {
		// The hash comes first, then the issuer and serial, as in ESSCertID.
		return sequence(certHash, issuerSerial);
	}
}
