package pl.com.galmelix.digitalsignature.util;

import pl.com.galmelix.util.html.HTMLTextAttributes;

/** Text styles of the HTML views of certificates and signatures. */
final class HtmlStyles {

	/** A label in front of its value. */
	static final HTMLTextAttributes LABEL = new HTMLTextAttributes(true);

	/**
	 * Only holds constants; it has no instances.
	 */
	private HtmlStyles() {
	}
}
