package pl.com.galmelix.crypto.common.utils;

import java.text.Normalizer;

/**
 * Text in plain ASCII letters.
 */
public class TextUtils {

	/** @return the text without diacritics (ą to a, ł to l...) */
	public static String convert(String text) {
		// ł and Ł have no NFD decomposition, so they are replaced before the marks are stripped.
		String plain = text.replace('ł', 'l').replace('Ł', 'L');
		return Normalizer.normalize(plain, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}
