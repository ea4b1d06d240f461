package pl.com.galmelix.xml.dsig;

/**
 * The base64 SignatureValue of a signature.
 */
public class SignatureValue extends Category {
}
