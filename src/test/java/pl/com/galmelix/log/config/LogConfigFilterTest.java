package pl.com.galmelix.log.config;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import pl.com.galmelix.logging.EventLogger;
import pl.com.galmelix.logging.LogMessages;

public class LogConfigFilterTest {

	@Test
	public void eventChannelPassesOnlyTaggedRecordsFromItsLevel() {
		List<LogRecord> passed = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				if (isLoggable(r))
					passed.add(r);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		handler.setFilter(new LogConfigFilter(new LogConfig(EventLogger.TAG, Level.INFO)));
		Logger logger = Logger.getLogger(EventLogger.LOGGER_NAME);
		logger.addHandler(handler);
		try {
			EventLogger.log(Level.INFO, LogMessages.PIN_OK);
			EventLogger.log(Level.FINE, LogMessages.CERTIFICATE_SET_CANCEL);
			logger.info("untagged");
		} finally {
			logger.removeHandler(handler);
		}

		assertEquals(1, passed.size());
		assertEquals("PIN_OK", passed.get(0).getParameters()[0]);
	}
}
