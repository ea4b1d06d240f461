package pl.com.galmelix.xml.dsig;

/**
 * The CanonicalizationMethod of a SignedInfo.
 */
public class CanonicalizationMethod extends AttributeReader {
}
