package pl.com.galmelix.digitalsignature.dialogs;

/** Flags the dialogs of this package read; they take their full paths while the flags are set. */
final class DialogHelper {

	/**
	 * Always empty; both getters return this same shared array.
	 */
	private static final String[] flags = new String[0];

	private DialogHelper() {
	}

	static String[] getFlags() {
		return flags;
	}

	static String[] getControlFlags() {
		return flags;
	}
}
