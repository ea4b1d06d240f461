package pl.com.galmelix.crypto.common.utils;

/**
 * Cancelling of a long operation: it checks between its steps whether it was cancelled.
 */
public class OperationControl {

	/**
	 * Volatile so that a cancel set on one thread is seen by the worker's next check.
	 */
	private static volatile boolean cancelled = false;

	public static void setCancelled(boolean value) {
		cancelled = value;
	}

	public static void checkCancelled() throws EngineException {
		if (cancelled)
			throw new EngineException("operation cancelled");
	}
}
