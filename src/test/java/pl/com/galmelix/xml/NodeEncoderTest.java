/*
 * Checks NodeEncoder. Encode escapes < and & but leaves quotes, and decode undoes it. Decode also
 * keeps a lone & as is, resolves hex character references and refuses a bad one.
 */
package pl.com.galmelix.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NodeEncoderTest {

	@Test
	public void encodedTextDecodesBack() throws Exception {
		String text = "a < b & \"c\"";
		assertEquals("a &lt; b &amp; \"c\"", NodeEncoder.encode(text));
		assertEquals(text, NodeEncoder.decode(NodeEncoder.encode(text)));
		assertEquals("AT&T \u0105", NodeEncoder.decode("AT&T &#x105;"));
	}

	@Test(expected = XmlException.class)
	public void invalidCharacterReferenceIsRefused() throws Exception {
		NodeEncoder.decode("&#xZZ;");
	}
}
