/*
 * Checks that an EU VAT ID passes with a known country prefix and the right length, with spaces
 * allowed. An unknown prefix, a wrong length or an empty string fails.
 */
package pl.com.galmelix.util.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VATIDValidatorTest {

	@Test
	public void acceptsEuVatIdFormats() {
		assertTrue(VATIDValidator.isCorrect("PL5261040828"));
		assertTrue(VATIDValidator.isCorrect("DK12 34 56 78"));
	}

	@Test
	public void refusesUnknownCountryAndWrongLength() {
		assertFalse(VATIDValidator.isCorrect("US123456789"));
		assertFalse(VATIDValidator.isCorrect("DE12345678"));
		assertFalse(VATIDValidator.isCorrect(""));
	}
}
