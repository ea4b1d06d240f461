/*
 * Checks that XMLDecoder reports malformed XML as XmlException, and that decode accepts content
 * either as XML or as Base64.
 */
package pl.com.galmelix.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XMLDecoderTest {

	@Test(expected = XmlException.class)
	public void malformedXmlGivesXmlException() throws Exception {
		new XMLDecoder().parse(new ByteArrayInputStream("<a><b></a>".getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void contentComesAsXmlOrAsBase64() throws Exception {
		XMLDecoder decoder = new XMLDecoder();
		// A leading byte order mark and newline are dropped before the XML is returned.
		assertEquals("<a/>", new String(decoder.decode("\uFEFF\n<a/>"), StandardCharsets.UTF_8));
		// The line break inside the Base64 text is tolerated.
		assertEquals("<a>x</a>", new String(decoder.decode("PGE+\neDwvYT4="), StandardCharsets.UTF_8));
	}

	@Test(expected = XmlException.class)
	public void contentNeitherXmlNorBase64IsRefused() throws Exception {
		new XMLDecoder().decode("not base64 at all!");
	}
}
