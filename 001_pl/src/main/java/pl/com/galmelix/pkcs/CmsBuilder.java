/*
 * Builds the two layers of a PKCS #10 request. createRequestInfo makes the part to be signed,
 * carrying the requested extensions in an extensionRequest attribute. createRequest wraps that
 * part with a signature the caller has computed over it elsewhere. The algorithm identifier is
 * always sha1WithRSAEncryption, so the signature passed in must be of that kind.
 */
package pl.com.galmelix.pkcs;

import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.pkcs10.CertificationRequestInfo;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.Attribute;
import org.mozilla.jss.pkix.primitive.Name;
import org.mozilla.jss.pkix.primitive.SubjectPublicKeyInfo;

/**
 * Builds PKCS #10 certification requests.
 */
public final class CmsBuilder {

	/** PKCS #9 extensionRequest. */
	private static final OBJECT_IDENTIFIER EXTENSION_REQUEST = OBJECT_IDENTIFIER.PKCS9.subBranch(14);

	/** sha1WithRSAEncryption. */
	private static final OBJECT_IDENTIFIER SHA1_WITH_RSA = OBJECT_IDENTIFIER.PKCS1.subBranch(5);

	/**
	 * The request info (version 0) for the key and subject, asking for the
	 * given extensions.
	 */
	public static CertificationRequestInfo createRequestInfo(SubjectPublicKeyInfo publicKey, Name subject,
			SEQUENCE extensions) {
		SET values = new SET();
		// The extensions SEQUENCE becomes the single value in the attribute's set of values.
		values.addElement(extensions);
		SET attributes = new SET();
		attributes.addElement(new Attribute(EXTENSION_REQUEST, values));
		return new CertificationRequestInfo(new INTEGER(0), subject, publicKey, attributes);
	}

	/**
	 * The request: the info with its SHA-1 with RSA signature.
	 */
	public static SEQUENCE createRequest(CertificationRequestInfo info, byte[] signature) {
		SEQUENCE request = new SEQUENCE();
		request.addElement(info);
		request.addElement(new AlgorithmIdentifier(SHA1_WITH_RSA, new NULL()));
		// The signature bytes go into a BIT STRING with zero unused bits.
		request.addElement(new BIT_STRING(signature, 0));
		return request;
	}
}
