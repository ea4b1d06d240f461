package pl.com.galmelix.crypto.common.utils;

import java.security.MessageDigest;

/**
 * Comparison of digests.
 */
public class DigestUtil {

	/** @return true when both digests are present and equal */
	public static boolean matches(byte[] expected, byte[] actual) {
		// Constant-time comparison; null never matches, not even null with null.
		return expected != null && actual != null && MessageDigest.isEqual(expected, actual);
	}
}
