/*
 * Encodes a complete attribute certificate from its signed part, the algorithm and the raw
 * signature bytes.
 */
package pl.com.galmelix.a.d;

import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * AttributeCertificate (RFC 5755): the signed info, the algorithm and the signature.
 */
public class SignedCertificate extends SequenceValue {

	private final Certificate info;
	private final AlgorithmIdentifier algorithm;
	private final byte[] signature;

	public SignedCertificate(Certificate info, AlgorithmIdentifier algorithm, byte[] signature) {
		this.info = info;
		this.algorithm = algorithm;
		// Copied in, and again on the way out, so that the encoded signature cannot change after
		// construction.
		this.signature = signature.clone();
	}

	public byte[] getSignature() {
		return signature.clone();
	}

	@Override
	protected SEQUENCE toSequence() {
		// Wraps the signature as a BIT STRING with 0 unused bits, so it is encoded as whole bytes.
		return sequence(info, algorithm, new BIT_STRING(signature, 0));
	}
}
