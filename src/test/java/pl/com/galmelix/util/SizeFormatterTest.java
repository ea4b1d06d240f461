/*
 * Checks SizeFormatter output under Polish and US default locales. The locale is saved before each
 * test and restored after it.
 */
package pl.com.galmelix.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SizeFormatterTest {

	private Locale saved;

	@Before
	public void polishLocale() {
		saved = Locale.getDefault();
		Locale.setDefault(new Locale("pl", "PL"));
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	public void picksUnitBySize() {
		assertEquals("512 B", SizeFormatter.getSize(512));
		// 1536 bytes is 1.5 KB, and the Polish locale writes it with a decimal comma.
		assertEquals("1,50 KB", SizeFormatter.getSize(1536, 2));
		assertEquals("3,0 MB", SizeFormatter.getSize(3 * 1024 * 1024, 1));
	}

	@Test
	public void dotLocaleGetsNoSecondDecimalBlock() {
		Locale.setDefault(Locale.US);
		assertEquals("1.50 KB", SizeFormatter.getKilobytes(1536, 2));
	}

	/**
	 * 1024 itself stays in bytes. The five-character number plus " B" is left-padded with two
	 * spaces to width 9.
	 */
	@Test
	public void exactlyOneKilobyteStaysInBytesAndIsPadded() {
		// Polish grouping separator is a no-break space
		assertEquals("  1\u00a0024 B", SizeFormatter.getSize(1024, 2, 9));
	}
}
