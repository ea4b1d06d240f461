/*
 * Compares the inclusive and exclusive canonical forms of an element parsed with namespaces.
 */
package pl.com.galmelix.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Node;

public class XmlCanonicalizerTest {

	@Test
	public void inclusiveFormKeepsAncestorNamespacesExclusiveOnlyThoseUsed() throws Exception {
		String xml = "<r xmlns:u=\"urn:u\" xmlns:p=\"urn:p\"><p:e b=\"2\"   a=\"1\"><!--c--></p:e></r>";
		Node e = new XMLDecoder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement().getFirstChild();
		// The inclusive form copies every namespace in scope from r, sorts declarations and then
		// attributes, and drops the extra spaces and the comment. The exclusive form keeps only p,
		// which the element uses, and it keeps the comment.
		assertEquals("<p:e xmlns:p=\"urn:p\" xmlns:u=\"urn:u\" a=\"1\" b=\"2\"></p:e>",
				XmlCanonicalizer.canonicalize("C14N_OMMIT_COMMENTS", e));
		assertEquals("<p:e xmlns:p=\"urn:p\" a=\"1\" b=\"2\"><!--c--></p:e>",
				XmlCanonicalizer.canonicalize("C14N_EXC_WITH_COMMENTS", e));
	}
}
