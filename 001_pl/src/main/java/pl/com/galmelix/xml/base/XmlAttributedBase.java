package pl.com.galmelix.xml.base;

/**
 * A simple element that also carries markup written after its attributes.
 */
public class XmlAttributedBase extends CipherBase {

	/**
	 * Kept apart from the attributes; nothing in this class writes it.
	 */
	protected String extraContent;
}
