package pl.com.galmelix.crypto.library;

import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;

/**
 * Digest algorithms the library signs and verifies with.<br/>
 * {@link #toString()} gives the JCA name of the algorithm.
 */
public enum SupportedDigestAlgorithm {

	/**
	 * Each name must be one MessageDigest.getInstance accepts, because VerifyingAdapter digests
	 * with toString().
	 */
	SHA1("SHA-1", "1.3.14.3.2.26"),
	SHA224("SHA-224", "2.16.840.1.101.3.4.2.4"),
	SHA256("SHA-256", "2.16.840.1.101.3.4.2.1"),
	SHA384("SHA-384", "2.16.840.1.101.3.4.2.2"),
	SHA512("SHA-512", "2.16.840.1.101.3.4.2.3");

	private final String name;
	private final String oid;

	SupportedDigestAlgorithm(String name, String oid) {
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
	 * @param oid object identifier
	 * @return the algorithm with the given identifier, or null if it is not supported
	 */
	public static SupportedDigestAlgorithm fromOid(OBJECT_IDENTIFIER oid) {
		for (SupportedDigestAlgorithm algorithm : values()) {
			// A null oid matches nothing and gives null. Identifiers are compared by dotted
			// string, so equal OIDs held in different objects still match.
			if (oid != null && algorithm.oid.equals(oid.toDottedString())) {
				return algorithm;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
