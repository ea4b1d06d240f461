/*
 * Checks two transforms on the same input. PrimaryXmlTransform returns canonical bytes without the
 * comment, while SecondaryXmlTransform, given an output stream, writes the form with the comment
 * kept to that stream and returns a document without bytes.
 */
package pl.dorroria.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import pl.encoding.xml.lib.core.document.XmlDocument;

public class PrimaryXmlTransformTest {

	private static final byte[] INPUT = "<a  b='1' xmlns:u='urn:u'><!--c--><e/></a>".getBytes(StandardCharsets.UTF_8);

	@Test
	public void givesCanonicalXml11WithoutComments() throws Exception {
		XmlDocument result = new PrimaryXmlTransform().transform(new XmlDocument(INPUT), null, null);
		// The doubled space is dropped, the namespace declaration comes before the attribute,
		// quotes become double and the empty element gets an end tag.
		assertEquals("<a xmlns:u=\"urn:u\" b=\"1\"><e></e></a>", new String(result.getBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void withAnOutputStreamTheFormGoesThere() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlDocument result = new SecondaryXmlTransform().transform(new XmlDocument(INPUT), out, null);
		assertNull(result.getBytes());
		assertEquals("<a xmlns:u=\"urn:u\" b=\"1\"><!--c--><e></e></a>", new String(out.toByteArray(), StandardCharsets.UTF_8));
	}
}
