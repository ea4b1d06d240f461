package pl.com.galmelix.asn1;

import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.SubjectPublicKeyInfo;

/**
 * Subject public key info of a request session (see SignatureUtils.createSession).
 */
public class PublicKeyInfo extends SubjectPublicKeyInfo {

	public PublicKeyInfo(AlgorithmIdentifier algorithm, BIT_STRING subjectPublicKey) {
		// Adds nothing to SubjectPublicKeyInfo; fields and encoding are those of the superclass.
		super(algorithm, subjectPublicKey);
	}
}
