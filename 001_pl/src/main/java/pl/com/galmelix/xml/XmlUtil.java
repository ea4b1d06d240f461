/*
 * Provides static DOM helpers: shared, lazily built parser factories, searches for nodes by an
 * identifying attribute or by local name, grafting parsed XML fragments into existing trees, and
 * serializing or digesting nodes through NodeSerializer implementations. Every attribute name,
 * feature URI, marker and message text used below is read from the strings table, which the static
 * initializer fills once, before any method can run. Most parsing methods go through getFactory
 * and so share its settings, while the append methods parse with XMLDecoder and import the result
 * into the target node's owner document. BinaryValue payloads are returned either as stored or
 * converted with b64ToBin, depending on their storage markers.
 */
package pl.com.galmelix.xml;

import com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.AttributeSerializer;
import pl.lib.xml.dom.io.serializer.impl.ByteSerializer;
import pl.lib.xml.dom.io.serializer.impl.CdataSerializer;
import pl.lib.xml.dom.io.serializer.impl.CommentSerializer;
import pl.lib.xml.dom.io.serializer.impl.DeflateCodec;
import pl.lib.xml.dom.io.serializer.impl.NodeSerializer;
import pl.lib.xml.dom.io.serializer.impl.TextSerializer;
import pl.com.galmelix.crypto.common.utils.DigestOutputStream;
import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.SerializationMethod;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.xml.model.BinaryValue;

@SuppressWarnings({ "restriction", "deprecation", "unused", "unchecked", "rawtypes" })
public class XmlUtil {

	// Created on first call to getFactory and reused afterwards; the synchronized getter guards
	// creation, so all callers share one configured instance.
	private static DocumentBuilderFactory factory = null;
	// Lazily created by getWhitespaceFactory; unlike factory, it explicitly keeps element-content
	// whitespace.
	private static DocumentBuilderFactory whitespaceFactory = null;
	// Lazily created by getCommentFactory; it keeps both whitespace and comments in parsed trees.
	private static DocumentBuilderFactory commentFactory = null;
	private static int counter = 0;
	// Fixed table of 40 entries, filled only by the static initializer and indexed by constant
	// positions everywhere else.
	private static final String[] strings;

	// Builds the string table from length-prefixed chunks.
	static {
		// The table size caps how many chunks both data parts together may hold; a 41st chunk
		// would overflow the array.
		String[] table = new String[40];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk's length is given here; every later chunk's length is read from the
		// character that follows the previous chunk.
		int chunkLength = '\t';
		int position = -1;
		int salt = 62;
		boolean lastPart = false;

		while (true) {
			// Position is advanced past the length character before reading, so each chunk starts
			// one character after its length prefix.
			position++;
			table[count++] = decode(
					data.substring(position, position + chunkLength), salt);
			position += chunkLength;

			if (position < dataLength) {
				// The character after a chunk is taken as the next chunk's length, so the loop
				// keeps going while data remains.
				chunkLength = data.charAt(position);
			} else if (!lastPart) {
				// When the first part runs out, the loop restarts on a second part with its own
				// first length and salt; lastPart makes the second exhaustion end the loop.
				data = "";
				dataLength = data.length();
				chunkLength = '>';
				position = -1;
				salt = 114;
				lastPart = true;
			} else {
				break;
			}
		}
		strings = table;
	}

	// Unmasks a chunk by XOR-ing each character with salt XOR a key chosen by the character's
	// index modulo 7; for example index 9 gives 9 % 7 = 2 and so key 35. The do-while runs its
	// body once before testing, so the chunk must not be empty or chars[0] is out of bounds. The
	// result is interned.
	private static String decode(String chunk, int salt) {
		char[] chars = chunk.toCharArray();
		int i = 0;

		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 3;
				break;
			case 4:
				key = 25;
				break;
			case 5:
				key = 17;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ (salt ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	// Synchronized so that two threads cannot both see null and build separate factories. A
	// ParserConfigurationException is only printed, and the partly configured factory is still
	// stored and returned.
	public static synchronized DocumentBuilderFactory getFactory() {
		if (factory == null) {
			factory = DocumentBuilderFactory.newInstance();

			try {
				factory.setNamespaceAware(true);
				factory.setValidating(false);
				configureFactory(factory);
			} catch (ParserConfigurationException e) {
				System.err.println(e.getLocalizedMessage());
			}
		}
		return factory;
	}

	public static synchronized DocumentBuilderFactory getWhitespaceFactory() {
		if (whitespaceFactory == null) {
			// setIgnoringElementContentWhitespace only takes effect with a validating parser, so
			// with validation off whitespace is kept either way.
			whitespaceFactory = DocumentBuilderFactory.newInstance();
			try {
				whitespaceFactory.setNamespaceAware(true);
				whitespaceFactory.setValidating(false);
				whitespaceFactory.setIgnoringElementContentWhitespace(false);
				configureFactory(whitespaceFactory);
			} catch (ParserConfigurationException e) {
				System.err.println(e.getLocalizedMessage());
			}
		}
		return whitespaceFactory;
	}

	public static synchronized DocumentBuilderFactory getCommentFactory() {
		if (commentFactory == null) {
			commentFactory = DocumentBuilderFactory.newInstance();
			commentFactory.setNamespaceAware(true);
			commentFactory.setValidating(false);
			commentFactory.setIgnoringElementContentWhitespace(false);
			commentFactory.setIgnoringComments(false);

			try {
				// Extra features are applied only when the factory is the JDK's internal Xerces
				// implementation; any Throwable from that step is ignored, so the factory is
				// returned regardless.
				if (commentFactory instanceof DocumentBuilderFactoryImpl) {
					configureFactory(commentFactory);
				}
			} catch (ParserConfigurationException e) {
				System.err.println(e.getLocalizedMessage());
			} catch (Throwable t) {
			}
		}
		return commentFactory;
	}

	// Switches off the four features named by table entries 36, 1, 15 and 38. Any exception from
	// setFeature is swallowed, so a parser that lacks one of them stops at that feature and
	// silently skips the rest.
	public static void configureFactory(DocumentBuilderFactory factory)
			throws ParserConfigurationException {
		try {
			factory.setFeature(strings[36], false);
			factory.setFeature(strings[1], false);
			factory.setFeature(strings[15], false);
			factory.setFeature(strings[38], false);
		} catch (Exception e) {
		}
	}

	// Each call returns a new SAXParserFactory, already passed through configureSaxFactory.
	public static SAXParserFactory newSaxParserFactory()
			throws SAXNotRecognizedException, SAXNotSupportedException,
			ParserConfigurationException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		configureSaxFactory(factory);
		return factory;
	}

	// Sets the feature in entry 5 to false and the one in entry 30 to true; as in
	// configureFactory, a failure ends the sequence quietly.
	public static void configureSaxFactory(SAXParserFactory parserFactory)
			throws SAXNotRecognizedException, SAXNotSupportedException,
			ParserConfigurationException {
		try {
			parserFactory.setFeature(strings[5], false);
			parserFactory.setFeature(strings[30], true);
		} catch (Exception e) {
		}
	}

	// Unlike the factory helpers, this one lets SAXNotRecognizedException and
	// SAXNotSupportedException reach the caller, and a failure leaves the later features unset.
	public static void configureReader(XMLReader reader)
			throws SAXNotRecognizedException, SAXNotSupportedException {
		reader.setFeature(strings[20], false);
		reader.setFeature(strings[5], false);
		reader.setFeature(strings[22], false);
	}

	// Depth-first, pre-order search returning the first element whose identifying attribute equals
	// nodeId. An element is tested only if it has one of the attributes named in entries 39, 27 or
	// 29; its value then comes from the first of entries 25, 32 or 10 that is present. Per DOM,
	// getAttributes is null for any non-element, so passing a Document or text node returns null
	// without visiting children.
	public static Node findNodeByAttribute(String nodeId, Node node) {
		NamedNodeMap namedNodeMap = node.getAttributes();

		if (namedNodeMap == null) {
			return null;
		}

		Node item = namedNodeMap.getNamedItem(strings[39]);

		if (item == null) {
			item = namedNodeMap.getNamedItem(strings[27]);

			if (item == null) {
				item = namedNodeMap.getNamedItem(strings[29]);
			}
		}

		if (item != null) {
			item = namedNodeMap.getNamedItem(strings[25]);

			if (item == null) {
				item = namedNodeMap.getNamedItem(strings[32]);

				if (item == null) {
					item = namedNodeMap.getNamedItem(strings[10]);
				}
			}

			// A gate attribute with none of the three value attributes leaves item null, so the
			// element is skipped and its children are searched.
			if (item != null && item.getNodeValue().equals(nodeId)) {
				return node;
			}
		}

		NodeList childNodes = node.getChildNodes();

		if (childNodes != null) {
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node retNode = findNodeByAttribute(nodeId, childNodes.item(i));

				if (retNode != null) {
					return retNode;
				}
			}
		}
		return null;
	}

	// Searches the whole subtree without stopping early, so duplicates can be detected. On a match
	// the result is the attribute node holding the value, not its element. Once a match is held,
	// any later child subtree that also yields one raises an IOException; a match inside a child's
	// own subtree that already had one is caught by that recursive call.
	public static Node findNodeByAttributeRecursive(String nodeId, Node node)
			throws IOException {
		NamedNodeMap namedNodeMap = node.getAttributes();
		Node ret = null;

		if (namedNodeMap == null) {
			return null;
		}

		Node item = namedNodeMap.getNamedItem(strings[25]);

		if (item == null) {
			item = namedNodeMap.getNamedItem(strings[32]);

			if (item == null) {
				item = namedNodeMap.getNamedItem(strings[10]);
			}
		}

		if (item != null) {
			item = namedNodeMap.getNamedItem(strings[25]);

			if (item == null) {
				item = namedNodeMap.getNamedItem(strings[32]);

				if (item == null) {
					item = namedNodeMap.getNamedItem(strings[10]);
				}
			}

			if (item.getNodeValue().equals(nodeId)) {
				ret = item;
			}
		}

		NodeList childNodes = node.getChildNodes();

		if (childNodes != null) {
			for (int i = 0; i < childNodes.getLength(); i++) {
				if (ret == null) {
					ret = findNodeByAttributeRecursive(nodeId,
							childNodes.item(i));
				} else if (findNodeByAttributeRecursive(nodeId, childNodes.item(i)) != null) {
					// the same identifier occurs more than once
					throw new IOException(strings[14]);
				}
			}
		}
		return ret;
	}

	// Pre-order search comparing local names exactly; nodes with no local name, such as text nodes
	// or nodes built without namespace support, are not matched but their children are still
	// searched.
	public static Node findNodeByLocalName(String nodeName, Node node) {
		String localName = node.getLocalName();

		if (localName == null) {
		} else if (localName.equals(nodeName)) {
			return node;
		}

		NodeList childNodes = node.getChildNodes();

		if (childNodes != null) {
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node retNode = findNodeByLocalName(nodeName,
						childNodes.item(i));

				if (retNode != null) {
					return retNode;
				}
			}
		}
		return null;
	}

	public static Node findElementByName(String nodeId, Document document) {
		Node node;

		// Skips leading processing instructions and comments so the search starts at the first
		// other top-level node. A leading DOCTYPE ends the skip and, having no attributes, makes
		// the search return null.
		for (node = document.getFirstChild(); node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE
				|| node.getNodeType() == Node.COMMENT_NODE;) {
			node = node.getNextSibling();
		}
		return findNodeByAttribute(nodeId, node);
	}

	// Returns whether the id occurs at all; a duplicate found by findNodeByAttributeRecursive is
	// turned into an EngineException with code 1044 and a message formatted with the id.
	public static boolean hasNodeNamed(String id, Document document)
			throws EngineException {
		Node node;

		for (node = document.getFirstChild(); node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE
				|| node.getNodeType() == Node.COMMENT_NODE;) {
			node = node.getNextSibling();
		}
		try {
			node = findNodeByAttributeRecursive(id, node);
		} catch (IOException ioException) {
			throw new EngineException(MessageFormat.format(
					MessageManager.getMessage(strings[23]),
					new Object[] { id }), 1044);
		}
		if (node == null) {
			return false;
		}
		return true;
	}

	// Walks the document's top-level children until the first element. The document must have a
	// root element; otherwise node becomes null and the loop condition dereferences it.
	public static Node getRootElement(Document document) {
		Node node;

		for (node = document.getFirstChild(); node.getNodeType() != Node.ELEMENT_NODE; node = node
				.getNextSibling()) {
		}
		return node;
	}

	// Same walk as getRootElement: returns the first top-level element, and needs the document to
	// contain one.
	public static Node findRootElement(Document document) {
		Node node;

		for (node = document.getFirstChild(); node.getNodeType() != Node.ELEMENT_NODE; node = node
				.getNextSibling()) {
		}
		return node;
	}

	// Wraps the bytes in a stream and closes it in finally, even when parsing or the lookup
	// throws.
	public static Node parseNode(String id, byte arrayOfByte[])
			throws NoSuchFieldException, ParserConfigurationException,
			SAXException, IOException {
		InputStream stream = null;
		Node ret = null;

		try {
			stream = new ByteArrayInputStream(arrayOfByte);
			ret = parseNodeFromStream(id, stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		return ret;
	}

	// Parses with the shared factory and searches from the first top-level node that is not a
	// processing instruction or comment. The two setters write the same values getFactory already
	// applied onto that shared instance.
	public static Node parseNodeFromStream(String id, InputStream stream)
			throws NoSuchFieldException, ParserConfigurationException,
			SAXException, IOException {
		DocumentBuilderFactory dbf = getFactory();
		dbf.setNamespaceAware(true);
		dbf.setValidating(false);

		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(stream);

		Node node = document.getFirstChild();

		while (true) {
			if (node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE
					|| node.getNodeType() == Node.COMMENT_NODE) {
				node = node.getNextSibling();
			} else {
				node = XmlUtil.findNodeByAttribute(id, node);
				if (node != null) {
					break;
				}
				// Reached when the search from the first such node finds nothing; the loop never
				// tries later siblings.
				throw new NoSuchFieldException(strings[11] + id + "");
			}
		}
		return node;
	}

	// A NoSuchFieldException from the lookup is swallowed, so "id not found" and "found but local
	// name differs" both end in the same exception naming nodeName and id. The stream is not
	// closed here.
	public static Node parseNodeNamed(String id, InputStream stream,
			String nodeName) throws NoSuchFieldException,
			ParserConfigurationException, SAXException, IOException {
		Node ret = null;

		try {
			ret = parseNodeFromStream(id, stream);
			if (!ret.getLocalName().equals(nodeName)) {
				ret = null;
			}
		} catch (NoSuchFieldException e) {
		}

		if (ret == null) {
			throw new NoSuchFieldException(new StringBuilder()
					.append(strings[34]).append(nodeName).append(strings[4])
					.append(id).append("").toString());
		}
		return ret;
	}

	// Returns null when no matching node exists; otherwise the node is serialized by
	// NodeEncoder.toBytes and decoded using the charset named by entry 7. The stream is closed in
	// finally.
	public static String readStringValue(String id, InputStream stream)
			throws Exception {
		Document document;
		String ret = null;

		try {
			DocumentBuilder db = XmlUtil.getFactory().newDocumentBuilder();
			document = db.parse(stream);
			Node node = findElementByName(id, document);

			if (node != null) {
				ret = new String(NodeEncoder.toBytes(node), strings[7]);
			}
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		return ret;
	}

	// Uses a new builder from the shared factory; the caller keeps ownership of the stream, which
	// is not closed.
	public static Document parseDocument(InputStream stream)
			throws NoSuchFieldException, ParserConfigurationException,
			SAXException, IOException {
		DocumentBuilder db = XmlUtil.getFactory().newDocumentBuilder();
		return db.parse(stream);
	}

	public static Document parseDocumentBytes(byte arrayOfByte[])
			throws NoSuchFieldException, ParserConfigurationException,
			SAXException, IOException {
		return parseDocument(new ByteArrayInputStream(arrayOfByte));
	}

	// When the target has a namespace, the fragment is wrapped in an element built from table
	// entries with the target's prefix and namespace URI so prefixed content can parse; the
	// wrapper's first child is imported. Without a namespace the bytes must form a whole document
	// and its first top-level node is imported. A write failure is only printed, and whatever was
	// written is still parsed.
	public static Node appendXmlBytes(Node node, byte arrayOfByte[])
			throws UnsupportedEncodingException, XmlException {
		XMLDecoder decoder = new XMLDecoder();

		String namespaceURI = node.getNamespaceURI();
		String ownerDocument = node.getPrefix();
		Node child;

		if (namespaceURI != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			try {
				outputStream.write((new StringBuilder().append(strings[12])
						.append(ownerDocument).append(strings[18])
						.append(namespaceURI).append(strings[17]).toString())
						.getBytes(strings[7]));
				outputStream.write(arrayOfByte);
				outputStream.write(strings[8].getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}

			byte[] xmlOut = outputStream.toByteArray();
			Document document = decoder.decode(new ByteArrayInputStream(xmlOut));
			// Only the first child of the wrapper is imported, so any further top-level nodes in
			// the fragment are dropped.
			child = node.getOwnerDocument().importNode(
					document.getFirstChild().getFirstChild().cloneNode(true),
					true);
			return node.appendChild(child);
		}

		Document document = decoder
				.decode(new ByteArrayInputStream(arrayOfByte));
		child = node.getOwnerDocument().importNode(
				document.getFirstChild().cloneNode(true), true);
		return node.appendChild(child);
	}

	public static Node appendXmlString(Node parent, String string)
			throws UnsupportedEncodingException, XmlException {
		// The fragment is wrapped between entries 37 and 21 and encoded with the charset in entry
		// 16; only the wrapper's first child is appended.
		String text = strings[37] + string + strings[21];
		XMLDecoder decoder = new XMLDecoder();
		Document document = decoder.decode(new ByteArrayInputStream(text.getBytes(strings[16])));
		Node child = parent.getOwnerDocument().importNode(
				document.getFirstChild().getFirstChild().cloneNode(true),
				true);
		return parent.appendChild(child);
	}

	public static Node appendXmlWithNamespace(Node parent, String string)
			throws UnsupportedEncodingException, XmlException {
		// Builds a two-level wrapper whose inner level declares the parent's prefix and namespace
		// URI; the grafted node is therefore three getFirstChild steps down.
		String text = new StringBuilder().append(strings[19]).append("")
				.append(strings[26]).append("").append(parent.getPrefix())
				.append(strings[24]).append("").append(parent.getNamespaceURI())
				.append(strings[28]).append("").append(string).append("")
				.append(strings[2]).append("").toString()
				+ "" + strings[8] + "";
		XMLDecoder decoder = new XMLDecoder();
		Document document = decoder.decode(new ByteArrayInputStream(text.getBytes(strings[7])));
		Node child = parent.getOwnerDocument().importNode(
				document.getFirstChild().getFirstChild().getFirstChild()
						.cloneNode(true), true);
		return parent.appendChild(child);
	}

	// The bytes must be a complete document; its first top-level node, which could be a comment or
	// processing instruction, is deep-copied into the parent's document.
	public static Node appendBytesAsChild(Node parent, byte arrayOfByte[])
			throws Exception {
		XMLDecoder decoder = new XMLDecoder();
		Document document = decoder.decode(new ByteArrayInputStream(arrayOfByte));
		Node child = parent.getOwnerDocument().importNode(
				document.getFirstChild().cloneNode(true), true);
		return parent.appendChild(child);
	}

	// Appends directly to the document node; per DOM a second document element is rejected, so
	// this needs a document without a root element.
	public static Node appendToDocument(Document document, byte arrayOfByte[])
			throws Exception {
		XMLDecoder decoder = new XMLDecoder();
		Document childDocument = decoder.decode(new ByteArrayInputStream(arrayOfByte));
		Node child = document.importNode(
				childDocument.getFirstChild().cloneNode(true), true);
		return document.appendChild(child);
	}

	// The copy may come from another document; importNode adopts it into the parent's owner
	// document before it is appended.
	public static Node appendCopy(Node parent, Node copy) throws Exception {
		Node child = parent.getOwnerDocument().importNode(
				copy.cloneNode(true), true);
		return parent.appendChild(child);
	}

	public static void removeChild(Node parent, Node child) throws Exception {
		parent.removeChild(child);
	}

	// An IOException is printed and yields null, while a SAXException from malformed content still
	// propagates.
	public static Document parseDocumentQuietly(byte arrayOfByte[])
			throws ParserConfigurationException, SAXException {
		DocumentBuilder db = XmlUtil.getFactory().newDocumentBuilder();
		Document document = null;

		try {
			document = db.parse(new ByteArrayInputStream(arrayOfByte));
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return document;
	}

	// Same contract as parseDocumentQuietly but takes an already built stream, which is not
	// closed.
	public static Document parseDocumentFromStream(
			ByteArrayInputStream byteArrayInputStream)
			throws ParserConfigurationException, SAXException {
		DocumentBuilder db = XmlUtil.getFactory().newDocumentBuilder();
		Document document = null;

		try {
			document = db.parse(byteArrayInputStream);
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return document;
	}

	public static String decodeText(String text) throws XmlException {
		return NodeEncoder.decode(text);
	}

	// Prefixes a random UUID with the text in entry 9, so two calls practically never collide.
	public static String generateId() {
		return uniqueId(strings[9]);
	}

	// The result is the given text followed by the 36-character string form of a random UUID; no
	// separator is added.
	public static String uniqueId(String id) {
		return id + UUID.randomUUID().toString();
	}

	// Checks every node below the given one, but not the node itself, for a local name equal,
	// ignoring case, to entry 0. Deeper descendants of a child are checked before the child's own
	// name, and the first hit returns true.
	public static boolean hasDescendantElement(Node node) {
		NodeList childNodes = node.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node child = childNodes.item(i);
			if (child.hasChildNodes()) {
				if (hasDescendantElement(child)) {
					return true;
				}
			}
			if (child.getLocalName() != null
					&& child.getLocalName().equalsIgnoreCase(strings[0])) {
				return true;
			}
		}
		return false;
	}

	// Uses a fresh factory rather than the shared ones, with external entities and external DTD
	// loading turned off, and default namespace handling. Any exception during setup or parsing
	// counts as not well-formed, so false does not tell setup failures apart from bad XML.
	public static boolean isWellFormedXml(byte arrayOfByte[]) {
		try {
			InputStream stream = new ByteArrayInputStream(arrayOfByte);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document document = db.parse(stream);
			stream.close();
			return true;
		} catch (Exception exception) {
			return false;
		}
	}

	// Maps the method through SerializerMapping.indexes at the enum's ordinal; codes 1 to 6 each
	// give a new serializer, and any other code, like a null method, gives null.
	public static NodeSerializer createSerializer(SerializationMethod enumCRTF) {
		if (enumCRTF == null) {
			return null;
		}
		switch (SerializerMapping.indexes[enumCRTF.ordinal()]) {
		case 4:
			return new CommentSerializer();
		case 3:
			return new CdataSerializer();
		case 1:
			return new TextSerializer();
		case 5:
			return new DeflateCodec();
		case 2:
			return new AttributeSerializer();
		case 6:
			return new ByteSerializer();
		}
		return null;
	}

	// The serializer is attached to the output stream before the node is set, and the bytes
	// returned are whatever it wrote during those two calls. A null or unmapped method yields an
	// empty array.
	public static byte[] serializeNode(SerializationMethod enumCRTF, Node node)
			throws SerializationException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		NodeSerializer serializer = createSerializer(enumCRTF);

		if (serializer != null) {
			serializer.writeTo(outputStream);
			serializer.setNode(node);
		}
		return outputStream.toByteArray();
	}

	public static String serializeToString(SerializationMethod enumCRTF, Node node)
			throws SerializationException, UnsupportedEncodingException {
		byte[] data = serializeNode(enumCRTF, node);
		// Decodes with the platform default charset, so non-ASCII output depends on the running
		// JVM.
		return new String(data);
	}

	// The algorithm's toString must be a name MessageDigest recognizes, or
	// NoSuchAlgorithmException is thrown.
	public static byte[] digestNode(SerializationMethod enumCRTF, Node node,
			SupportedDigestAlgorithm digestAlgorithm)
			throws NoSuchAlgorithmException, SerializationException {
		boolean testing = false;

		if (testing) {
			MessageDigest messageDigest = MessageDigest
					.getInstance(digestAlgorithm.toString());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			NodeSerializer serializer = createSerializer(enumCRTF);
			serializer.writeTo(outputStream);
			serializer.setNode(node);
			counter++;

			try {
				DataWriter.writeData(strings[6] + counter + strings[3],
						(outputStream.toByteArray()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return outputStream.toByteArray();
		} else {
			MessageDigest messageDigest = MessageDigest
					.getInstance(digestAlgorithm.toString());
			// The serializer writes straight into the digest stream, so no serialized copy is
			// kept; the stream is flushed and closed before the digest is taken.
			DigestOutputStream dos = new DigestOutputStream(messageDigest);
			NodeSerializer serializer = createSerializer(enumCRTF);
			serializer.writeTo(dos);
			serializer.setNode(node);
			dos.flush();
			dos.close();
			return dos.getDigest();
		}
	}

	// Choice order: a non-null value equal to entry 31 returns the data as stored, any other
	// non-null value gets b64ToBin. With no value, the alternate decides: null means try XML
	// first, entry 33 means b64ToBin, anything else returns the data as stored. Data is turned
	// into a String with the default charset before b64ToBin.
	public static byte[] readBinaryValue(BinaryValue binaryValue)
			throws ProviderException {
		String storageType = binaryValue.getValue();

		if (storageType != null) {
			if (binaryValue.getValue().equals(strings[31])) {
				return binaryValue.getData();
			}
			return new PublicProvider().b64ToBin(new String(binaryValue.getData()));
		}

		storageType = binaryValue.getAlternate();

		if (storageType == null) {
			PublicProvider provider = new PublicProvider();

			// data that parses as XML is returned as is, otherwise it is Base64
			try {
				// Parsing with the shared factory is used only as a test; the parsed document is
				// discarded.
				parseDocumentBytes(binaryValue.getData());
				return binaryValue.getData();
			} catch (Exception e) {
				return provider.b64ToBin(new String(binaryValue.getData()));
			}
		}

		storageType = binaryValue.getAlternate();

		if (storageType.equals(strings[33])) {
			PublicProvider provider = new PublicProvider();
			return provider.b64ToBin(new String(binaryValue.getData()));
		}
		return binaryValue.getData();
	}

	// Returns the stored bytes without looking at any storage marker.
	public static byte[] getRawBytes(BinaryValue binaryValue)
			throws ProviderException {
		return binaryValue.getData();
	}

	// Each call gives a new builder from the shared factory; builders themselves are not meant to
	// be shared between threads.
	public static DocumentBuilder newDocumentBuilder2()
			throws ParserConfigurationException {
		DocumentBuilderFactory dbf = XmlUtil.getFactory();
		return dbf.newDocumentBuilder();
	}

	// Copies the document through an identity transform into a DOMResult. A transform failure is
	// printed, and the result node may then be null.
	public static Document toDomDocument(Document document) {
		DOMResult result = new DOMResult();

		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (Document) result.getNode();
	}

	// Serializes through an identity transformer with default output properties; on failure the
	// error is printed and the bytes written so far, possibly none, are returned.
	public static byte[] toBytes(Document document) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(baos);

		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	// Cuts from the first occurrence of entry 35 to two characters past the first occurrence of
	// entry 13. For example, a start at 0 and an end marker at 50 give substring(0, 52). The end
	// test needs that marker at index 1 or later. An end before the start makes substring throw,
	// which is printed and yields null.
	public static byte[] extractXmlSegment(byte arrayOfByte[]) {
		String string = null;
		byte ret[] = null;

		try {
			string = new String(arrayOfByte);
			int startIndex = string.indexOf(strings[35]);
			int endIndex = string.indexOf(strings[13]) + 2;

			if (startIndex >= 0) {
				if (endIndex > 2) {
					ret = string.substring(startIndex, endIndex).getBytes();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return ret;
	}
}
