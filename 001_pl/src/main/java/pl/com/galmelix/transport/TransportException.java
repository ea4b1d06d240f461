package pl.com.galmelix.transport;

import pl.com.galmelix.crypto.common.utils.EngineException;

/**
 * Failure while reading or writing data through a URI.
 */
public class TransportException extends EngineException {

	private static final long serialVersionUID = 2870425193318201664L;

	/**
	 * code is the HTTP status when there is one, and 0 for an unsupported scheme.
	 */
	public TransportException(String message, int code) {
		super(message, code);
	}

	public TransportException(String message, Throwable cause) {
		super(message, cause);
	}
}
