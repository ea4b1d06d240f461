/*
 * Produces random bytes and hex strings from one shared SecureRandom.
 */
package pl.com.galmelix.store;

import java.security.SecureRandom;

import org.bouncycastle.util.encoders.Hex;

public class RandomUtil {
	private static final SecureRandom R = new SecureRandom();

	public static synchronized byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		R.nextBytes(bytes);
		return bytes;
	}

	public static synchronized String randomHex(int length) {
		// Draws ceil(length/2) bytes, two hex characters each, so an odd length gives one extra
		// character: 5 gives 3 bytes and 6 characters.
		return Hex.toHexString(randomBytes((int) Math.ceil((double) length / 2.0D)));
	}

	public static String newToken() {
		// 32 hex characters, from 16 random bytes.
		return randomHex(32);
	}

	public static byte[] newSalt() {
		return randomBytes(6);
	}
}
