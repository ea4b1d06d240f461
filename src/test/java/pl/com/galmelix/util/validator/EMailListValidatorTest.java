/*
 * Checks that a list separated by semicolons or commas passes only when every address in it is
 * valid.
 */
package pl.com.galmelix.util.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EMailListValidatorTest {

	@Test
	public void acceptsSeparatedAddresses() {
		assertTrue(EMailListValidator.isCorrect("a@example.com;b.c@example.org,d@example.pl"));
	}

	@Test
	public void refusesListWithBadAddress() {
		assertFalse(EMailListValidator.isCorrect("a@example.com;b@"));
	}
}
