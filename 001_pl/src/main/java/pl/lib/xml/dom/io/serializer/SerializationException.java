package pl.lib.xml.dom.io.serializer;

/**
 * Raised when a document cannot be brought to its canonical form.
 */
public class SerializationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause is kept so the underlying I/O or transform error stays traceable.
	 */
	public SerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
