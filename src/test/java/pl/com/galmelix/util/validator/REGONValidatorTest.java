/*
 * Checks REGON check digits for the nine- and fourteen-digit forms, and that other lengths are
 * refused.
 */
package pl.com.galmelix.util.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class REGONValidatorTest {

	@Test
	public void acceptsValidNineAndFourteenDigitRegon() {
		// Weights 8,9,2,3,4,5,6,7 give 192, and 192 mod 11 = 5, which is the ninth digit.
		assertTrue(REGONValidator.isCorrect("123456785"));
		assertTrue(REGONValidator.isCorrect("12345678512347"));
	}

	@Test
	public void refusesWrongCheckDigit() {
		assertFalse(REGONValidator.isCorrect("123456784"));
		assertFalse(REGONValidator.isCorrect("12345678512348"));
	}

	@Test
	public void refusesOtherLengths() {
		assertFalse(REGONValidator.isCorrect("1234567850"));
	}
}
