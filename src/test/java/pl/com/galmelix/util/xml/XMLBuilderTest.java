/*
 * Checks how XMLBuilder escapes text and attribute values.
 */
package pl.com.galmelix.util.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLBuilderTest {

	@Test
	public void buildsEscapedElementWithAttributes() {
		XMLBuilder xml = new XMLBuilder();
		xml.startOpenTag("item");
		xml.addAttribute("id", 7);
		// A null value drops the attribute entirely.
		xml.addAttribute("skipped", null);
		xml.addAttribute("title", "\"q\"");
		xml.endOpenTag();
		xml.addString("a<b & \"c\"");
		xml.closeTag("item");

		assertEquals("<item id=\"7\" title=\"&quot;q&quot;\">a&lt;b &amp; &quot;c&quot;</item>", xml.toXMLString());
	}

	@Test
	public void decodeReversesEncodeWithoutDoubleDecoding() {
		// Encoding gives &amp;lt;, and decoding must undo only that one level, giving &lt; and not
		// <.
		assertEquals("&lt;", XMLBuilder.decodeXML(XMLBuilder.encodeXML("&lt;")));
	}
}
