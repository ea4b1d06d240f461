/*
 * Checked exception with an integer code, which stays 0 unless a code constructor is used, plus a
 * static prefix string that other classes read through getPrefix to choose their paths.
 */
package pl.com.galmelix.crypto.common.utils;

public class EngineException extends Exception {	

	private static final long serialVersionUID = 5798821575359382402L;
	private int code = 0;
	private static String prefix = null;

	static {
		// Field initializers run before this block, so prefix is still null here and this branch
		// does not run.
		if (getPrefix() != null) {
			setPrefix("");
		}
	}

	public EngineException(int code, String message) {

		super(message);
		this.code = code;
	}

	public EngineException(String message, int code) {

		super(message);
		this.code = code;
	}

	public int getCode() {

		return code;
	}

	public EngineException(String message) {

		super(message);
	}

	public EngineException(String message, Throwable cause) {

		super(message, cause);
	}

	public static void setPrefix(String prefix) {

		EngineException.prefix = prefix;
	}

	public static String getPrefix() {

		return EngineException.prefix;
	}
}
