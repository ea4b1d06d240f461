/*
 * Checks that a single address passes, while a missing domain, a leading dot or two addresses
 * joined by a semicolon fail.
 */
package pl.com.galmelix.util.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EMailValidatorTest {

	@Test
	public void acceptsSingleAddress() {
		assertTrue(EMailValidator.isCorrect("jan.kowalski@example.com.pl"));
	}

	@Test
	public void refusesMalformedAddressAndLists() {
		assertFalse(EMailValidator.isCorrect("jan.kowalski@"));
		assertFalse(EMailValidator.isCorrect(".jan@example.com"));
		assertFalse(EMailValidator.isCorrect("a@example.com;b@example.com"));
	}
}
