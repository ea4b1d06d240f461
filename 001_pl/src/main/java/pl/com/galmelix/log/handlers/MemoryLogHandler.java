/*
 * Keeps every published LogRecord in a synchronized in-memory list, with no level or filter check,
 * until close empties it; getRecords returns that live list, so callers see later records and must
 * synchronize on it while iterating.
 */
package pl.com.galmelix.log.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class MemoryLogHandler extends Handler {	

	private List<LogRecord> records = Collections.synchronizedList(new ArrayList<>());

	private static final String flushMessage = decode("");

	@Override
	public void publish(LogRecord record) {

		records.add(record);
	}

	@Override
	public void flush() {

		// flush always throws, with flushMessage as its text, so any code that flushes every
		// handler has to skip this one.
		throw new UnsupportedOperationException(flushMessage);
	}

	@Override
	public void close() throws SecurityException {

		records.clear();
	}	

	public List<LogRecord> getRecords() {

		return records;
	}

	// Unmasks a stored text: each character is XORed with the seed and a position-dependent value.
	private static String decode(String masked) {

		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (97 ^ maskAt(i)));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int index) {

		switch (index % 7) {
		case 0:
			return 106;
		case 1:
			return 40;
		case 2:
			return 82;
		case 3:
			return 120;
		case 4:
			return 6;
		case 5:
			return 12;
		default:
			return 84;
		}
	}
}
