/*
 * Checks the Polish month and weekday names. getMonth is 1-based, the arrays are 0-based, the week
 * starts on Monday, and month 13 throws IllegalArgumentException.
 */
package pl.com.galmelix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StandardResourceManagerTest {

	@Test
	public void namesMonthsAndDaysFromMonday() {
		assertEquals("stycze\u0144", StandardResourceManager.getMonth(1));
		assertEquals("grudzie\u0144", StandardResourceManager.getMonths()[11]);
		assertEquals("poniedzia\u0142ek", StandardResourceManager.getDayOfWeek(1));
		assertEquals("niedziela", StandardResourceManager.getDaysOfWeek()[6]);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesMonthOutOfRange() {
		StandardResourceManager.getMonth(13);
	}
}
