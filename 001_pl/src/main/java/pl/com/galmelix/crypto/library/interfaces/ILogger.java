package pl.com.galmelix.crypto.library.interfaces;

/**
 * Receiver of the engine's progress messages.
 */
public interface ILogger {

	/**
	 * @param message message to log
	 */
	void write(String message);
}
