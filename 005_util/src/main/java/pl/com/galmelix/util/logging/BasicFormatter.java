package pl.com.galmelix.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import pl.com.galmelix.util.DateTimeHelper;

public class BasicFormatter extends Formatter {
	/**
	 * Once the helper throws, every later record uses the plain Date text instead of retrying.
	 */
	private boolean failed = false;

	@Override
	public String format(LogRecord logRecord) {
		String date = "";

		try {
			if (!failed) {
				date = DateTimeHelper.getCurrentDateTime("yyyy-MM-dd HH:mm:ss.SSS");
			}
			else {
				date = new Date().toGMTString();
			}
		}
		catch (Exception ex) {
			// The stack trace goes to standard error, since this formatter cannot log its own
			// failure.
			ex.printStackTrace();
			date = new Date().toGMTString();
			failed = true;
		}

		// Each record becomes one line ending in CR LF, with its parameters filled in and the stack
		// trace of an attached exception after it.
		String line = date + " - " + String.valueOf(formatMessage(logRecord)).trim() + "\r\n";
		if (logRecord.getThrown() != null) {
			StringWriter trace = new StringWriter();
			logRecord.getThrown().printStackTrace(new PrintWriter(trace));
			line += trace;
		}
		return line;
	}

}
