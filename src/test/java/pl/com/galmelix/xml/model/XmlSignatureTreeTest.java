/*
 * Checks that a signature tree built in memory keeps its format name and input reference after it
 * is encoded to bytes and parsed back into a namespace-aware DOM. It also checks that parsing
 * refuses a document whose root is something else.
 */
package pl.com.galmelix.xml.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import pl.com.galmelix.xml.g.DataObjectReferenceElement;

public class XmlSignatureTreeTest {

	private static XmlSignatureTree reparse(XmlSignatureTree tree) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Namespace awareness makes the DOM keep namespace URIs and local names; without it,
		// getLocalName returns null for every element.
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(tree.encode("")));
		return XmlSignatureTree.parse(doc);
	}

	@Test
	public void requestSurvivesEncodingAndParsing() throws Exception {
		XmlSignatureNode node = new XmlSignatureNode();
		node.setFormat(new XmlSignatureFormat("XAdES-BES"));
		node.setOption(new XmlBooleanElement(true));
		XmlSignaturePart part = new XmlSignaturePart();
		XmlCertificate input = new XmlCertificate();
		// The reference holds a percent escape and an ampersand. The check below expects the name
		// with the escape left undecoded and the ampersand restored after XML escaping.
		input.setReference(new DataObjectReferenceElement("file:///tmp/umowa%20A&B.xml"));
		part.setInput(input);
		XmlCertificateInfo output = new XmlCertificateInfo();
		output.setData(new XmlBinaryData());
		part.setOutput(output);
		node.addPart(part);
		XmlSignatureTree tree = new XmlSignatureTree();
		tree.addSignatureNode(node);

		XmlSignatureTree back = reparse(tree);
		XmlSignatureNode n = back.getSignatureNodes()[0];
		assertEquals("XAdES-BES", n.getType().getName());
		assertEquals("umowa%20A&B.xml", n.getSignatureParts()[0].getCertificate().getValue().getName());
		assertNull(n.getParts()[0].getCertificate().getError());
	}

	@Test(expected = IllegalArgumentException.class)
	public void otherRootIsRejected() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		// These bytes are well-formed XML, so the expected exception has to come from parse
		// refusing the root element.
		XmlSignatureTree.parse(f.newDocumentBuilder().parse(new ByteArrayInputStream("<Order/>".getBytes())));
	}
}
