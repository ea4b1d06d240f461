/*
 * Builds a Signature through Part and its parts, serialises it with an empty prefix, and has the
 * JDK XML signature API unmarshal it. The test checks that the API sees the same Id, reference URI
 * and transform count. Nothing is signed or verified: the digest and signature values are fixed
 * strings, and only the structure is checked.
 */
package pl.com.galmelix.xml.dsig;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.URI;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class PartTest {

	/** The signature as XmlSigner builds it (default namespace, XPath transform) is standard XML-DSig. */
	@Test
	public void signatureBuiltLikeXmlSignerIsReadByTheJdk() throws Exception {
		// The prefix is shared static state. An empty prefix makes the elements use the default
		// namespace, and it is set to ds again after parsing.
		Props.setPrefix("");
		Part part = new Part();
		part.setId("S1");
		Reference reference = new Reference();
		// An empty URI refers to the whole document, and the XPath transform filters out the
		// Signature element itself.
		reference.setUri(new URI(""));
		Transform transform = new Transform("http://www.w3.org/TR/1999/REC-xpath-19991116");
		transform.setParameter("not(ancestor-or-self::Signature)");
		Transforms transforms = new Transforms();
		transforms.addTransform(transform);
		reference.setTransforms(transforms);
		AttributeReader digestMethod = new AttributeReader();
		digestMethod.setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha1");
		Category digest = new Category();
		digest.setValue("2jmj7l5rSw0yVb/vlWAYkK/YBwk=");
		reference.setDigestMethod(digestMethod);
		reference.setDigestValue(digest);
		CanonicalizationMethod c14n = new CanonicalizationMethod();
		c14n.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
		SignatureMethod method = new SignatureMethod();
		method.setAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		SignedInfo signedInfo = new SignedInfo();
		signedInfo.getReferences().add(reference);
		signedInfo.setCanonicalizationMethod(c14n);
		signedInfo.setSignatureMethod(method);
		part.setSignedInfo(signedInfo);
		SignatureValue value = new SignatureValue();
		value.setValue("AAEC");
		part.setSignatureValue(value);

		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// The JDK unmarshaller matches elements by namespace URI, so the parser must keep
		// namespaces.
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(part.serialize("", "UTF-8")));
		XMLSignature read = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(new DOMStructure(doc.getDocumentElement()));
		Props.setPrefix("ds");
		assertEquals("S1", read.getId());
		javax.xml.crypto.dsig.Reference r = (javax.xml.crypto.dsig.Reference) read.getSignedInfo().getReferences().get(0);
		assertEquals("", r.getURI());
		assertEquals(1, r.getTransforms().size());
	}
}
