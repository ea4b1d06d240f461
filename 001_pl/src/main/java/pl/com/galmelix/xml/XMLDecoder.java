package pl.com.galmelix.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads XML into a namespace aware DOM document (external entities and DTDs are not loaded; text
 * that is not well formed gives an {@link XmlException}), and takes in content that comes either as
 * XML or as Base64 text.
 */
public class XMLDecoder {

	/**
	 * Warnings are ignored, but errors, including recoverable ones, abort the parse instead of
	 * being skipped.
	 */
	private static final ErrorHandler STRICT = new ErrorHandler() {
		public void warning(SAXParseException e) {
		}

		public void error(SAXParseException e) throws SAXException {
			throw e;
		}

		public void fatalError(SAXParseException e) throws SAXException {
			throw e;
		}
	};

	public Document parse(InputStream in) throws XmlException {
		return parse(new InputSource(in));
	}

	private Document parse(InputSource source) throws XmlException {
		try {
			// A new factory and builder are made on every call, so no builder is shared between
			// threads.
			DocumentBuilder builder = newFactory().newDocumentBuilder();
			builder.setErrorHandler(STRICT);
			return builder.parse(source);
		} catch (SAXParseException e) {
			// Line and column point the caller to the place in the input that failed.
			throw new XmlException("XML not well formed at line " + e.getLineNumber() + ", column "
					+ e.getColumnNumber() + ": " + e.getMessage(), e);
		} catch (SAXException e) {
			throw new XmlException(e.getMessage(), e);
		} catch (IOException e) {
			throw new XmlException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new XmlException(e.getMessage(), e);
		}
	}

	public Document decode(InputStream in) throws XmlException {
		return parse(in);
	}

	/**
	 * @return XML content as it is (without a byte order mark or white space before it),
	 *         any other content decoded from Base64
	 * @throws XmlException if the content is neither XML nor Base64
	 */
	public byte[] decode(byte[] data) throws XmlException {
		// A UTF-8 byte order mark (EF BB BF) is skipped before looking for the first '<'.
		boolean bom = data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF;
		int start = bom ? 3 : 0;
		// The byte widens as signed, so bytes above 0x7F are negative and never count as white
		// space.
		while (start < data.length && Character.isWhitespace(data[start])) {
			start++;
		}
		if (start < data.length && data[start] == '<') {
			// Anything whose first character is '<' is returned as XML, whether or not it will
			// parse.
			return Arrays.copyOfRange(data, start, data.length);
		}
		try {
			// White space, including line breaks, is removed first because the basic decoder
			// rejects it. ISO-8859-1 maps each byte to one char.
			return Base64.getDecoder().decode(new String(data, StandardCharsets.ISO_8859_1).replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new XmlException("content is neither XML nor Base64: " + e.getMessage(), e);
		}
	}

	/** Same as {@link #decode(byte[])} for content held as text. */
	public byte[] decode(String content) throws XmlException {
		return decode(content.getBytes(StandardCharsets.UTF_8));
	}

	static DocumentBuilderFactory newFactory() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		// Entity references stay unexpanded, and external entities and DTDs are not fetched, so
		// parsing reads nothing beyond the input.
		factory.setExpandEntityReferences(false);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}
}
