package pl.com.galmelix.digitalsignature.util.viewer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.helpers.DefaultHandler;

/** Finds the stylesheet an XML document names in its xml-stylesheet instruction. */
class XmlContentHandler extends DefaultHandler {

	/**
	 * The back reference makes the value end at the same kind of quote it started with. The lazy
	 * group stops at the first such quote.
	 */
	private static final Pattern HREF = Pattern.compile("href\\s*=\\s*(['\"])(.*?)\\1");

	private String reference;

	XmlContentHandler(XmlBrowser browser) {
	}

	@Override
	public void processingInstruction(String target, String data) {
		// Only the first xml-stylesheet instruction with an href counts. Later ones are ignored.
		if (reference != null || !"xml-stylesheet".equals(target))
			return;
		Matcher matcher = HREF.matcher(data);
		if (matcher.find())
			reference = matcher.group(2);
	}

	/** The address of the stylesheet, or null when the document names none. */
	String getReference() {
		return reference;
	}
}
