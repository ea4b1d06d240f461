package pl.com.galmelix.crypto.library;

/**
 * What a certificate's key may be used for, read from its key usage bits.
 */
public enum CertificateUsage {

	SIGNATURES,
	ENCRYPTION,
	ALL;

	/**
	 * @param keyUsage key usage bits in X.509 order (digitalSignature,
	 *            nonRepudiation, keyEncipherment, dataEncipherment, ...), or null
	 *            when the certificate has no key usage extension
	 * @return the usage of the key
	 */
	public static CertificateUsage valueOfUsage(boolean[] keyUsage) {
		if (keyUsage == null) {
			return ALL;
		}
		// Bits 0 and 1 allow signing, and bits 2 and 3 encryption; a shorter array counts the
		// missing bits as off.
		boolean sign = bit(keyUsage, 0) || bit(keyUsage, 1);
		boolean encrypt = bit(keyUsage, 2) || bit(keyUsage, 3);
		if (sign && encrypt) {
			return ALL;
		}
		// With no signing or encryption bit at all, for example only keyCertSign, the result is
		// SIGNATURES.
		return encrypt ? ENCRYPTION : SIGNATURES;
	}

	private static boolean bit(boolean[] bits, int index) {
		return index < bits.length && bits[index];
	}
}
