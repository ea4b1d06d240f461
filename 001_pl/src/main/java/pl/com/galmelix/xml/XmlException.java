package pl.com.galmelix.xml;

/**
 * Raised when an XML document or element cannot be read or does not have the expected form.
 */
public class XmlException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The exception is checked, so callers reading XML must handle or declare it.
	 */
	public XmlException(String message) {
		super(message);
	}

	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}
}
