package pl.com.galmelix.crypto.common.utils;

import org.bouncycastle.util.encoders.Hex;

/**
 * Binary values in signature reports.
 */
public class BinaryUtil {

	/** @return the bytes in hexadecimal */
	public static String format(byte[] bytes) {
		return bytes == null ? "" : Hex.toHexString(bytes);
	}

	public static boolean areEqual(byte[] a, byte[] b) {
		// False when either array is null, even when both are.
		return DigestUtil.matches(a, b);
	}
}
