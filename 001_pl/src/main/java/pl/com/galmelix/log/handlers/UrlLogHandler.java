/*
 * Queues records that pass its LogConfigFilter and delivers each one over a URL connection built
 * by appending the formatted record to the endpoint, then reading one byte of the response. The
 * queue is drained in order on every publish and flush. A record leaves the queue only after its
 * request succeeds, so a failed send keeps it and every later record for the next attempt. The
 * static keys array is set in the class initializer and shared with FileLogHandler, which reads or
 * replaces it.
 */
package pl.com.galmelix.log.handlers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import pl.com.galmelix.log.config.LogConfig;
import pl.com.galmelix.log.config.LogConfigFilter;
import pl.com.galmelix.xml.XmlNodeHolder;

public class UrlLogHandler extends Handler implements ConfigurableHandler {

	private URI endpoint = null;

	private LogConfig config;

	private LinkedList<LogRecord> pending = new LinkedList<>();

	private static int[] keys = null;

	private static final String errorMessage;

	static {
		setKeys(new int[2]);
		errorMessage = decode("");
	}

	public UrlLogHandler(URI url, LogConfig config) {

		endpoint = url;
		int[] keys = UrlLogHandler.getKeys();
		this.config = config;
		setFilter(new LogConfigFilter(config));
		if (keys == null) {
			XmlNodeHolder.setStrings(new String[2]);
		}
	}

	@Override
	public void publish(LogRecord record) {

		int[] keys = UrlLogHandler.getKeys();
		// keys is non-null after static init unless setKeys(null) is called; in that case the
		// record is neither filtered nor queued, and only records already queued are sent.
		if (keys != null) {

			if (!this.isLoggable(record)) {

				return;
			}
			pending.addLast(record);
		}
		sendPending();
	}

	@Override
	public void close() throws SecurityException {

		pending.clear();
	}

	@Override
	public void flush() {

		sendPending();
	}

	// Sends queued records one by one by appending the formatted text to the endpoint URL; stops at the first I/O error.
	private void sendPending() {

		int[] keys = UrlLogHandler.getKeys();
		String message;
		LogRecord record;
		try {

			while (pending.size() > 0) {

				record = pending.getFirst();
				// No formatter is assigned in this class, so one must be set on the handler before
				// any record is sent.
				message = getFormatter().format(record);
				URL url = new URL(endpoint.toString() + "" + message);
				URLConnection c = url.openConnection();
				// Allows 10 seconds to connect and 1 second to read.
				c.setConnectTimeout(10000);
				c.setReadTimeout(1000);
				c.connect();
				InputStream is = c.getInputStream();
				is.read();
				is.close();
				pending.removeFirst();
				// When keys is null, only one record is sent per call.
				if (keys == null) {

					return;
				}
			}
		} catch (IOException ex) {

			// Only IOException is caught; the record that failed stays at the head of the queue.
			System.err.println(errorMessage + endpoint.toString());
		}
	}

	@Override
	public LogConfig getConfig() {

		return this.config;
	}

	public static void setKeys(int[] keys) {

		UrlLogHandler.keys = keys;
	}

	public static int[] getKeys() {

		return keys;
	}

	// Unmasks a stored text: each character is XORed with the seed and a position-dependent value.
	private static String decode(String masked) {

		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (1 ^ maskAt(i)));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int index) {

		switch (index % 7) {
		case 0:
			return 49;
		case 1:
			return 117;
		case 2:
			return 125;
		case 3:
			return 89;
		case 4:
			return 77;
		case 5:
			return 85;
		default:
			return 86;
		}
	}

}
