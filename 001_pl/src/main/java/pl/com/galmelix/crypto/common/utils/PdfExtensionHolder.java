/*
 * Provides a shared iText PdfDeveloperExtension for PDF 1.7 at extension level 5, whose prefix
 * name comes from a stored masked string; the private constructor keeps other classes from
 * creating instances.
 */
package pl.com.galmelix.crypto.common.utils;

import com.itextpdf.text.pdf.PdfDeveloperExtension;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfWriter;

class PdfExtensionHolder extends PdfDeveloperExtension {

	public static final PdfDeveloperExtension extension = new PdfDeveloperExtension(
			new PdfName(decode("")), PdfWriter.PDF_VERSION_1_7, 5);

	private PdfExtensionHolder(PdfName prefix, PdfName baseVersion, int extensionLevel) {

		super(prefix, baseVersion, extensionLevel);
	}

	// Unmasks a stored text: each character is XORed with the seed and a position-dependent value.
	private static String decode(String masked) {

		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each character is XORed with 23 and a value that repeats every seven positions, so
			// index 0 uses 23^95 = 72 and index 7 uses the same value again.
			chars[i] = (char) (chars[i] ^ (23 ^ maskAt(i)));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int index) {

		switch (index % 7) {
		case 0:
			return 95;
		case 1:
			return 94;
		case 2:
			return 52;
		case 3:
			return 39;
		case 4:
			return 88;
		case 5:
			return 57;
		default:
			return 22;
		}
	}
}
