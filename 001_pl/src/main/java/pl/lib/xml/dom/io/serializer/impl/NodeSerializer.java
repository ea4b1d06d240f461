package pl.lib.xml.dom.io.serializer.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.crypto.Data;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dom.DOMCryptoContext;
import javax.xml.crypto.dsig.TransformException;
import javax.xml.crypto.dsig.TransformService;
import javax.xml.crypto.dsig.spec.ExcC14NParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.lib.xml.dom.io.serializer.SerializationException;

/**
 * Brings XML to one canonical form (a W3C canonicalization algorithm), using the JDK's XML
 * signature transforms. The result goes to the output stream when one is set, else it is returned.
 */
public abstract class NodeSerializer {

	/**
	 * The #WithComments URI starts with this too, so both exclusive forms get an
	 * ExcC14NParameterSpec.
	 */
	private static final String EXCLUSIVE = "http://www.w3.org/2001/10/xml-exc-c14n#";

	private final String algorithm;
	/**
	 * While null, results are returned. Once set, they are written here and null is returned.
	 */
	private OutputStream output;
	private boolean secure;

	protected NodeSerializer(String algorithm) {
		this.algorithm = algorithm;
	}

	public void setOutput(OutputStream output) {
		this.output = output;
	}

	/**
	 * Only sets the stream; nothing is written until a node or document is serialized.
	 */
	public void writeTo(OutputStream output) {
		setOutput(output);
	}

	/** With secure validation the canonicalizer refuses inputs beyond its safety limits. */
	public void setSettings(boolean secure) {
		this.secure = secure;
	}

	/** Writes the canonical form of the node's subtree to the output set. */
	public void setNode(Node node) throws SerializationException {
		// Only this serializer's setting applies here, and no inclusive prefixes are used on this
		// path.
		deliver(canonicalize(bytesOf(node), null, secure));
	}

	public byte[] serialize(XmlDocument input) throws SerializationException {
		return serialize(input, null);
	}

	/**
	 * @param inclusivePrefixes for the exclusive forms, the space separated prefixes whose namespaces are
	 *            kept as in the inclusive form ("#default" for the default namespace), or null
	 * @return the canonical form, or null when it went to the output stream
	 */
	public byte[] serialize(XmlDocument input, String inclusivePrefixes) throws SerializationException {
		// Secure validation is on when either this serializer or the document asks for it. Neither
		// can turn the other's off.
		return deliver(canonicalize(input.getBytes(), inclusivePrefixes, secure || input.isSecure()));
	}

	private byte[] deliver(byte[] result) throws SerializationException {
		// With an output set, callers get null back and must not use the return value.
		if (output == null) {
			return result;
		}
		try {
			output.write(result);
			return null;
		} catch (IOException e) {
			throw new SerializationException(e.getMessage(), e);
		}
	}

	private byte[] canonicalize(byte[] xml, String inclusivePrefixes, boolean secureValidation)
			throws SerializationException {
		try {
			// A new TransformService for each call, so no transform state carries over between
			// calls.
			TransformService service = TransformService.getInstance(algorithm, "DOM");
			// For example, " ns1  #default " gives [ns1, #default]. Null or blank gives an empty
			// list.
			List<String> prefixes = inclusivePrefixes == null || inclusivePrefixes.trim().isEmpty()
					? Collections.<String>emptyList() : Arrays.asList(inclusivePrefixes.trim().split("\\s+"));
			// The inclusive algorithms take no parameters, so the prefixes are dropped for them.
			service.init(algorithm.startsWith(EXCLUSIVE) ? new ExcC14NParameterSpec(prefixes) : (TransformParameterSpec) null);
			// An empty anonymous subclass, since the DOMCryptoContext constructor is protected.
			DOMCryptoContext context = new DOMCryptoContext() {
			};
			context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.valueOf(secureValidation));
			Data result = service.transform(new OctetStreamData(new ByteArrayInputStream(xml)), context);
			InputStream in = ((OctetStreamData) result).getOctetStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reading stops at -1, the end of the stream. With a 4096-byte buffer, read never
			// returns 0.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (GeneralSecurityException | TransformException | IOException | RuntimeException e) {
			throw new SerializationException("canonicalization " + algorithm + " failed: " + e.getMessage(), e);
		}
	}

	/** The node as XML, an element carrying the namespace declarations in scope at it. */
	private static byte[] bytesOf(Node node) throws SerializationException {
		Node source = node;
		// Nodes other than elements are written as they are, without the inherited declarations.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			// A deep copy, so the declarations added below leave the caller's document unchanged.
			Element copy = (Element) node.cloneNode(true);
			// The nearest ancestors come first, and a prefix the copy already declares is skipped.
			// The element's own or the innermost declaration wins, as in scope.
			for (Node p = node.getParentNode(); p != null && p.getNodeType() == Node.ELEMENT_NODE; p = p.getParentNode()) {
				NamedNodeMap attributes = p.getAttributes();
				for (int i = 0; i < attributes.getLength(); i++) {
					Node a = attributes.item(i);
					if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI()) && !copy.hasAttribute(a.getNodeName())) {
						copy.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, a.getNodeName(), a.getNodeValue());
					}
				}
			}
			source = copy;
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The bytes handed to the canonicalizer are UTF-8.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(source), new StreamResult(out));
			return out.toByteArray();
		} catch (TransformerException e) {
			throw new SerializationException(e.getMessage(), e);
		}
	}
}
