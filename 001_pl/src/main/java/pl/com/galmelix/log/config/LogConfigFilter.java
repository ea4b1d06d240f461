package pl.com.galmelix.log.config;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * Passes the records of one channel: those marked with its tag, at its level or above.
 */
public class LogConfigFilter implements Filter {

	private final LogConfig config;

	public LogConfigFilter(LogConfig config) {
		this.config = config;
	}

	@Override
	public boolean isLoggable(LogRecord record) {
		// The tag may appear anywhere in the raw message, not only at its start. Records with a
		// null message never pass.
		return record.getLevel().intValue() >= config.getLevel().intValue()
				&& record.getMessage() != null && record.getMessage().contains(config.toString());
	}
}
