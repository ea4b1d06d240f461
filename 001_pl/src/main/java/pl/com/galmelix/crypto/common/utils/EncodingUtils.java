package pl.com.galmelix.crypto.common.utils;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import pl.com.galmelix.util.FileUtil;

/**
 * Encodings and file names used while reading signatures.
 */
public class EncodingUtils {

	public static String toHex(byte[] bytes) {
		return BinaryUtil.format(bytes);
	}

	/** @return the bytes in Base64 */
	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	/** @return the text with its URL escapes (%20...) decoded */
	public static String decode(String text) {
		// Plus signs are escaped first so they stay plus signs instead of becoming spaces.
		return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	public static boolean isEqual(byte[] a, byte[] b) {
		return DigestUtil.matches(a, b);
	}

	/** @return the extension of the file name with its dot, empty when it has none */
	public static String getExtension(String path) {
		String extension = FileUtil.getExtension(path);
		// E.g. report.pdf gives .pdf; a name without an extension gives empty text.
		return extension.isEmpty() ? "" : "." + extension;
	}

	/** @return the file name without directory and extension */
	public static String getBaseName(String path) {
		String name = new File(path).getName();
		// Cuts the extension with its dot, e.g. /tmp/report.pdf gives report.
		return name.substring(0, name.length() - getExtension(path).length());
	}

	/** Deletes the temporary files made while reading containers. */
	public static void cleanup() {
		FileUtils.deleteTemporaryFiles();
	}
}
