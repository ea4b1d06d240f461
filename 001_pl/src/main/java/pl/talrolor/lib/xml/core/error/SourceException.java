package pl.talrolor.lib.xml.core.error;

import java.text.MessageFormat;

/**
 * Raised when an element does not have the form its reader expects.
 */
public class SourceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param pattern message with {0}, {1}... for the arguments
	 */
	public SourceException(String pattern, Object[] arguments) {
		// MessageFormat treats single quotes as escapes, so a literal apostrophe in the pattern
		// must be written twice.
		super(MessageFormat.format(pattern, arguments));
	}
}
