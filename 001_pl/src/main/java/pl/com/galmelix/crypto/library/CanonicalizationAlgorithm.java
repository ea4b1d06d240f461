package pl.com.galmelix.crypto.library;

/**
 * The canonicalization method the XML signer uses, see {@link SerializationMethod}.
 */
public final class CanonicalizationAlgorithm {

	/**
	 * This is the same constant as in SerializationMethod; its toString gives the algorithm URI.
	 */
	public static final SerializationMethod C14N_WITH_COMMENTS = SerializationMethod.C14N_WITH_COMMENTS;

	private CanonicalizationAlgorithm() {
	}
}
