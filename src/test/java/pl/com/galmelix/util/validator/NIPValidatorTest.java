/*
 * Checks NIP validation. Plain digits, a PL prefix and two dash groupings pass, while null, eleven
 * digits, other groupings and a wrong check digit fail.
 */
package pl.com.galmelix.util.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NIPValidatorTest {

	@Test
	public void acceptsValidNipInEveryWrittenForm() {
		// Weights 6,5,7,2,3,4,5,6,7 on the first nine digits give 162, and 162 mod 11 = 8, which
		// is the last digit.
		assertTrue(NIPValidator.isCorrect("5261040828"));
		assertTrue(NIPValidator.isCorrect("PL5261040828"));
		assertTrue(NIPValidator.isCorrect("526-104-08-28"));
		assertTrue(NIPValidator.isCorrect("526-10-40-828"));
	}

	@Test
	public void refusesWrongCheckDigit() {
		assertFalse(NIPValidator.isCorrect("5261040827"));
	}

	@Test
	public void refusesBadFormats() {
		assertFalse(NIPValidator.isCorrect(null));
		assertFalse(NIPValidator.isCorrect("52610408281"));
		assertFalse(NIPValidator.isCorrect("52-6104-0828"));
	}
}
