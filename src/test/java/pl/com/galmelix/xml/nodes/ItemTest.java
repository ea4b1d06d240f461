/*
 * Reads a document with two Item elements and one FrameItem and writes each back through XmlWriter
 * under the same default namespace. It then parses the result and checks one decoded item and that
 * the canonical forms of both documents match.
 */
package pl.com.galmelix.xml.nodes;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlCanonicalizer;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.elements.FrameItem;

public class ItemTest {

	@Test
	public void documentReadAndWrittenBackGivesTheSameElements() throws Exception {
		String xml = "<Doc xmlns=\"urn:doc\"><Item key=\"a\">1</Item><Item key=\"b\">x &amp; &lt;y&gt;</Item>"
				+ "<FrameItem Id=\"f1\"><Caption lang=\"en\">Title</Caption></FrameItem></Doc>";
		Document doc = parse(xml.getBytes(StandardCharsets.UTF_8));
		XmlWriter out = new XmlWriter("urn:doc", "UTF-8");
		out.startElement("Doc");
		// The input has no whitespace between children, so every child is an element, and anything
		// that is not an Item goes to FrameItem.parse.
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("Item".equals(n.getLocalName())) {
				out.append(Item.fromNode(n).serialize("", "UTF-8"));
			} else {
				FrameItem frame = FrameItem.parse(n, 0);
				assertEquals("f1", frame.getInfo().getId());
				out.append(frame.serialize("", "", "UTF-8"));
			}
		}
		out.endElement("Doc");
		Document back = parse(out.toByteArray());

		// Index 1 is the item with key b only while the writer emits no text nodes between
		// elements.
		Item second = Item.parse(back.getDocumentElement().getChildNodes().item(1));
		assertEquals("b", second.getKey());
		// The entity references in the input come back as plain characters.
		assertEquals("x & <y>", second.getValue());
		assertEquals(XmlCanonicalizer.canonicalize("C14N_OMMIT_COMMENTS", doc.getDocumentElement()),
				XmlCanonicalizer.canonicalize("C14N_OMMIT_COMMENTS", back.getDocumentElement()));
	}

	private static Document parse(byte[] xml) throws Exception {
		return new XMLDecoder().parse(new ByteArrayInputStream(xml));
	}
}
