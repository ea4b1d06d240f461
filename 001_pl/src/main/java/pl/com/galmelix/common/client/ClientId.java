package pl.com.galmelix.common.client;

/**
 * Customers whose installations get their own behaviour.
 */
public enum ClientId {
	/**
	 * The only value this enum defines.
	 */
	LUXMED
}
