package pl.com.galmelix.crypto.common.utils;

/**
 * Messages of the verification, sent to the registered loggers.
 */
public class LogUtils {

	/**
	 * Nothing is filtered here; every message is handed to the logger registry as it is.
	 */
	public static void log(String message) {
		LoggerRegistry.logMessage(message);
	}
}
