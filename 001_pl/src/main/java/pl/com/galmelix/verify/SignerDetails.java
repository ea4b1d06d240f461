package pl.com.galmelix.verify;

/**
 * Details of the signer of a verified signature.
 */
public class SignerDetails {
}
