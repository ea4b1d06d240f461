package pl.com.galmelix.xml.dsig;

/**
 * The SignatureMethod of a SignedInfo.
 */
public class SignatureMethod extends AttributeReader {
}
