package pl.com.galmelix.crypto.library.gui.menu;

/** The operation whose steps an {@link OperationPanel} lists. */
public enum OperationType {
	/**
	 * Declaration order is the order values() and ordinal() follow.
	 */
	SIGN, VERIFY, ENCRYPT, DECRYPT
}
