package pl.com.galmelix.crypto.library;

import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

/**
 * Signature algorithms (digest with RSA).<br/>
 * {@link #toString()} gives the JCA name of the algorithm.
 */
public enum SupportedSignatureAlgorithm {

	/**
	 * The names are JCA Signature names, and the OIDs are the PKCS#1 sha-with-RSA identifiers.
	 */
	SHA1withRSA("SHA1withRSA", "1.2.840.113549.1.1.5"),
	SHA2_224withRSA("SHA224withRSA", "1.2.840.113549.1.1.14"),
	SHA2_256withRSA("SHA256withRSA", "1.2.840.113549.1.1.11"),
	SHA2_384withRSA("SHA384withRSA", "1.2.840.113549.1.1.12"),
	SHA2_512withRSA("SHA512withRSA", "1.2.840.113549.1.1.13");

	private final String name;
	private final String oid;

	SupportedSignatureAlgorithm(String name, String oid) {
		this.name = name;
		this.oid = oid;
	}

	/**
	 * @return object identifier of the algorithm
	 */
	public OBJECT_IDENTIFIER getOid() {
		return new OBJECT_IDENTIFIER(oid);
	}

	/**
	 * @param algorithm certificate signature algorithm
	 * @return the algorithm, or null if it is not supported
	 */
	public static SupportedSignatureAlgorithm fromAlgorithm(AlgorithmIdentifier algorithm) {
		if (algorithm == null) {
			return null;
		}
		// Only the OID is compared; the parameters of the identifier are ignored. A null
		// identifier or an unlisted OID gives null.
		String id = algorithm.getOID().toDottedString();
		for (SupportedSignatureAlgorithm a : values()) {
			if (a.oid.equals(id)) {
				return a;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
