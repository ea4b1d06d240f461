/*
 * Checks that the formatter fills message parameters and appends the exception with its message.
 */
package pl.com.galmelix.util.logging;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class BasicFormatterTest {

	@Test
	public void fillsParametersAndWritesTheException() {
		LogRecord record = new LogRecord(Level.SEVERE, " Reading {0} failed ");
		record.setParameters(new Object[] { "a.xml" });
		record.setThrown(new IOException("disk gone"));

		String text = new BasicFormatter().format(record);

		// The spaces around the pattern are gone from the output, a " - " comes before the
		// message, and "\r\n" ends the line.
		assertTrue(text, text.contains(" - Reading a.xml failed\r\n"));
		assertTrue(text, text.contains("java.io.IOException: disk gone"));
	}
}
