package pl.com.galmelix.a;

/**
 * Identifiers of the attribute certificates CertificateGenerator builds.
 */
public final class Constants {

	/**
	 * Type of the attribute holding the validity periods. The maker's value is
	 * not in the sources; this one is self-assigned under the UUID arc 2.25 (X.667).
	 */
	public static final String VALIDITY_ATTRIBUTE = "2.25.219127050810944231545487551093027023478";

	private Constants() {
	}
}
