/*
 * Sets a caller's SAXParserFactory to be namespace aware and non validating, with secure
 * processing on, external general and parameter entities off and external DTD loading off, the
 * same features XMLDecoder.newFactory sets for DOM parsing.
 */
package pl.com.galmelix.xml;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Sets up SAX parser factories to read documents without fetching external entities or DTDs.
 */
public final class XmlFactoryConfigurer {

	private XmlFactoryConfigurer() {
	}

	public static void configure(SAXParserFactory factory)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		// A parser implementation that does not recognize or support a feature throws here,
		// leaving the factory partly configured.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
}
