/*
 * Gives the six SerializationMethod constants a second holder class. Each field is the very same
 * enum instance, so values taken through either name compare equal with ==, and toString still
 * yields the algorithm URI. The private constructor prevents instances.
 */
package pl.com.galmelix.crypto.library;

/**
 * The canonicalization methods under the names the certificate tools use.
 */
public final class CanonicalizationMethod {

	public static final SerializationMethod C14N_OMMIT_COMMENTS = SerializationMethod.C14N_OMMIT_COMMENTS;
	public static final SerializationMethod C14N_WITH_COMMENTS = SerializationMethod.C14N_WITH_COMMENTS;
	public static final SerializationMethod C14N_EXC_OMMIT_COMMENTS = SerializationMethod.C14N_EXC_OMMIT_COMMENTS;
	public static final SerializationMethod C14N_EXC_WITH_COMMENTS = SerializationMethod.C14N_EXC_WITH_COMMENTS;
	public static final SerializationMethod C14N11_OMMIT_COMMENTS = SerializationMethod.C14N11_OMMIT_COMMENTS;
	public static final SerializationMethod C14N11_WITH_COMMENTS = SerializationMethod.C14N11_WITH_COMMENTS;

	private CanonicalizationMethod() {
	}
}
