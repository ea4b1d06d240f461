package pl.com.galmelix.logging;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logs user events to the logger {@value #LOGGER_NAME}: the message is {@value #TAG} and the
 * event's name, the name is also the record's first parameter. A channel for them:
 * {@code new LogConfig(EventLogger.TAG, level)}.
 */
public class EventLogger {

	public static final String LOGGER_NAME = "pl.com.galmelix.events";

	public static final String TAG = "[event] ";

	private static final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

	public static void log(Level level, Enum<?> event) {
		// The message carries the tag so that LogConfigFilter picks these records; the bare name
		// also goes in as the first parameter.
		LogRecord record = new LogRecord(level, TAG + event.name());
		record.setLoggerName(LOGGER_NAME);
		record.setParameters(new Object[] { event.name() });
		LOGGER.log(record);
	}
}
