package pl.com.galmelix.a;

/**
 * Identifiers of the attribute certificates CertificateGenerator builds.
 */
public final class Constants {

	/** Type of the attribute holding the validity periods (self-assigned, UUID arc 2.25). */
	public static final String VALIDITY_ATTRIBUTE = "2.25.219127050810944231545487551093027023478";
}
