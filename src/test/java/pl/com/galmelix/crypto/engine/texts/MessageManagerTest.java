/*
 * Checks that a known key resolves to its text in the shipped bundle, and that an unknown key
 * comes back unchanged instead of failing.
 */
package pl.com.galmelix.crypto.engine.texts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageManagerTest {

	@Test
	public void textIsLookedUpInTheShippedBundle() {
		assertEquals("Wrong password", MessageManager.getMessage("password.wrong"));
	}

	@Test
	public void unknownKeyGivesTheKey() {
		assertEquals("no.such.key", MessageManager.getMessage("no.such.key"));
	}
}
