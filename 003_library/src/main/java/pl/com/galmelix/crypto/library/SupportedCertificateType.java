package pl.com.galmelix.crypto.library;

/**
 * Kinds of certificates as the library tells them apart.
 */
public enum SupportedCertificateType {

	/** qualified certificate */
	QUALIFIED,
	/** qualified certificate whose status could not be confirmed */
	QUALIFIED_NON_CONFIRMED,
	/** non-qualified certificate */
	NONQUALIFIED,
	/** non-qualified certificate of a personal (identity card) signature */
	NONQUALIFIED_OSOBISTY,
	/** type not determined yet */
	NON_DETERMINED,
	/** certificate that cannot be used */
	LOCKED
}
