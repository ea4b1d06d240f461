package pl.com.galmelix.cert;

/**
 * State of a certificate in a {@link CertStatus}.
 */
public enum CertState {
	/**
	 * The only value this enum defines.
	 */
	NOTSET
}
