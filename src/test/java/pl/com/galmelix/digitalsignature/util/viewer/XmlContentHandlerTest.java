package pl.com.galmelix.digitalsignature.util.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class XmlContentHandlerTest {

	private static String reference(String xml) throws Exception {
		XmlContentHandler handler = new XmlContentHandler(null);
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		return handler.getReference();
	}

	@Test
	public void findsTheStylesheetOfTheDocument() throws Exception {
		assertEquals("styles/invoice.xsl", reference("<?xml version='1.0'?>"
				+ "<?xml-stylesheet type='text/xsl' href='styles/invoice.xsl'?><invoice/>"));
		assertEquals("a.xsl", reference("<?xml-stylesheet href=\"a.xsl\" type=\"text/xsl\"?>"
				+ "<?xml-stylesheet href=\"b.xsl\"?><doc/>"));
	}

	@Test
	public void noStylesheetNoReference() throws Exception {
		assertNull(reference("<?other href='x.xsl'?><doc/>"));
	}
}
