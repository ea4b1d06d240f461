/*
 * Keeps two static ILogger slots, primary and fallback, which start null and are set through the
 * setters; logMessage sends a message to them.
 */
package pl.com.galmelix.crypto.common.utils;

import pl.com.galmelix.crypto.library.interfaces.ILogger;

public class LoggerRegistry {	

	private static ILogger primary = null;

	private static ILogger fallback = null;

	public static void setPrimary(ILogger logger) {

		primary = logger;
	}

	public static void setFallback(ILogger newLogger) {

		fallback = newLogger;
	}

	// Writes the message to every registered logger.
	public static void logMessage(String message) {

		String prefix = EngineException.getPrefix();
		ILogger logger = primary;
		// With prefix null (its default), primary is written if set, then fallback if set; with
		// prefix set, only primary is written.
		if (prefix == null) {
			if (logger != null) {
				primary.write(message);
			}
			logger = fallback;
		}
		if (prefix == null) {
			if (logger == null) {
				return;
			}
			logger = fallback;
		}
		logger.write(message);
	}
}
