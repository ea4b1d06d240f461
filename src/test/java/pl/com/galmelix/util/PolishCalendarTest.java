/*
 * Checks the Polish date text. The month is 1-based, the flag adds the capitalised weekday, and
 * month 13 runs past the end of the names array.
 */
package pl.com.galmelix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PolishCalendarTest {

	@Test
	public void formatsDateWithPolishDayAndMonthNames() {
		assertEquals("Pi\u0105tek, 30 marca 2018 r.", PolishCalendar.getDate(2018, 3, 30, true));
		assertEquals("1 stycznia 2020 r.", PolishCalendar.getDate(2020, 1, 1, false));
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void refusesMonthOutOfRange() {
		PolishCalendar.getMonthName(13);
	}
}
