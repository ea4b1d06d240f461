/*
 * Checks XmlWriter output. The namespace is declared on the first element only, markup in values
 * is escaped, a repeated attribute keeps its first value, and a null value is left out.
 */
package pl.com.galmelix.xml;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlWriterTest {

	@Test
	public void namespaceIsDeclaredOnFirstElementAndMarkupEscaped() {
		XmlWriter writer = new XmlWriter("urn:x", "UTF-8");
		writer.startElement("x:a");
		writer.addAttribute("k", "1\"<");
		writer.addAttribute("k", "ignored");
		writer.addAttribute("none", null);
		writer.writeText("a&b");
		writer.startElement("x:b");
		writer.endElement("x:b");
		writer.endElement("x:a");
		assertEquals("<x:a xmlns:x=\"urn:x\" k=\"1&quot;&lt;\">a&amp;b<x:b></x:b></x:a>",
				new String(writer.toByteArray(), StandardCharsets.UTF_8));
	}
}
