/*
 * Checks the PESEL check digit, and that non-digits are refused.
 */
package pl.com.galmelix.util.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PESELValidatorTest {

	@Test
	public void acceptsValidPesel() {
		// Weights 1,3,7,9 repeated over the first ten digits give 101, and 10 - 101 mod 10 = 9,
		// which is the last digit.
		assertTrue(PESELValidator.isCorrect("44051401359"));
	}

	@Test
	public void refusesWrongCheckDigit() {
		assertFalse(PESELValidator.isCorrect("44051401358"));
	}

	@Test
	public void checkDigitZeroWhenSumEndsInZero() {
		// weighted sum 40: 10 - 0 gives 10, which counts as check digit 0
		assertTrue(PESELValidator.isCorrect("85010100500"));
	}

	@Test
	public void refusesNonDigits() {
		assertFalse(PESELValidator.isCorrect("4405140135X"));
	}
}
