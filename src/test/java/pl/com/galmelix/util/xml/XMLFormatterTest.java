/*
 * Checks that XMLFormatter pretty-prints through the writer it is given, either as CRLF-separated
 * text with four-space indents or as coloured HTML. It also checks that malformed XML and a
 * missing writer are refused.
 */
package pl.com.galmelix.util.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLFormatterTest {

	@Test
	public void formatsXmlAsIndentedText() {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><a><b x=\"1\">t</b><c/></a>";

		// The declaration stays, a leaf element keeps its text inline, and an empty element stays
		// self-closed.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<a>\r\n    <b x=\"1\">t</b>\r\n    <c/>\r\n</a>",
				new XMLFormatter(new TextFormatWriter()).format(xml));
	}

	@Test
	public void formatsXmlAsColouredHtml() {
		String html = new XMLFormatter(new HTMLFormatWriter()).format("<a>t</a>");

		// Delimiters are blue, names are #A52A2A and text is black bold, all inside <tt>.
		assertEquals("<html><tt><font color=\"blue\">&lt;</font><font color=\"#A52A2A\">a</font>"
				+ "<font color=\"blue\">&gt;</font><font color=\"black\"><b>t</b></font>"
				+ "<font color=\"blue\">&lt;/</font><font color=\"#A52A2A\">a</font>"
				+ "<font color=\"blue\">&gt;</font></tt></html>", html);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesMalformedXml() {
		new XMLFormatter(new TextFormatWriter()).format("<?xml version=\"1.0\"?><a><b></a>");
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesMissingWriter() {
		new XMLFormatter().format("<a/>");
	}
}
