/*
 * Wraps an engine exception with its own integer code, and keeps a static message array that other
 * classes read and test for null.
 */
package pl.com.galmelix.cert;

import pl.com.galmelix.crypto.common.utils.EngineException;

public class CodedEngineException extends EngineException {
	private static String[] messages;
	private static final long serialVersionUID = -3782678832044781375L;
	private int code2;

	static {
		// Class init puts a four-slot array here whenever nothing has been set yet, so the array
		// is non-null unless setMessages(null) is called later.
		if (getMessages() == null) {
			setMessages(new String[4]);
		}

	}

	@Override
	public int getCode() {
		// Returns the code given to the constructor.
		return this.code2;
	}

	public CodedEngineException(String message, int code) {
		super(message);
		this.code2 = code;
	}

	public static void setMessages(String[] value) {
		messages = value;
	}

	public static String[] getMessages() {
		return messages;
	}
}
