package pl.com.galmelix.crypto.library.helper;

/**
 * Error reported by the library itself (not by an engine).
 */
public class LibraryException extends Exception {

	/**
	 * Kept fixed so the serialized form stays stable between builds.
	 */
	private static final long serialVersionUID = 1L;

	public LibraryException(String message) {
		super(message);
	}

	public LibraryException(String message, Throwable cause) {
		super(message, cause);
	}
}
