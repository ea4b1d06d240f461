package pl.com.galmelix.xml.model;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.core.MarkupBuilder;
import pl.com.galmelix.xml.model.info.XmlSignatureInfoSet;

/**
 * The task tree sent to the signing service and returned by it: signature nodes, document nodes,
 * signature groups, envelope requests and, in results, information sets, properties and lists.
 */
public class XmlSignatureTree extends ModelNode {

	/**
	 * Has no setter, so encode always uses UTF-8.
	 */
	private String encoding = "UTF-8";

	public XmlSignatureTree() {
		super("SignatureTree");
	}

	public String getEncoding() {
		return encoding;
	}

	public void addSignatureNode(XmlSignatureNode node) {
		list(XmlSignatureNode.class).add(node);
	}

	public XmlSignatureNode[] getSignatureNodes() {
		return array(XmlSignatureNode.class);
	}

	public void addDocumentNode(XmlDocumentNode node) {
		list(XmlDocumentNode.class).add(node);
	}

	public XmlDocumentNode[] getDocumentNodes() {
		return array(XmlDocumentNode.class);
	}

	public List<XmlSignatureGroup> getSignatureGroups() {
		return list(XmlSignatureGroup.class);
	}

	public List<XmlEnvelopeRequest> getEnvelopeRequests() {
		return list(XmlEnvelopeRequest.class);
	}

	public XmlSignatureInfoSet[] getSignatureInfoSets() {
		return array(XmlSignatureInfoSet.class);
	}

	/** Same as {@link #getSignatureInfoSets()}. */
	public XmlSignatureInfoSet[] getInfoSets() {
		// Kept so that callers can use either name.
		return getSignatureInfoSets();
	}

	public XmlSignatureProperty[] getSignatureProperties() {
		return array(XmlSignatureProperty.class);
	}

	public List<XmlSignatureList> getSignatureLists() {
		return list(XmlSignatureList.class);
	}

	/** Data objects attached to the tree. */
	public XmlDataObject[] getAttachments() {
		// Returns the DataObject children of the root.
		return array(XmlDataObject.class);
	}

	public List<XmlReferenceEntry> getListEntries() {
		return list(XmlReferenceEntry.class);
	}

	/** The whole tree as an XML document in {@link #getEncoding()}. */
	public byte[] encode(String prefix) {
		MarkupBuilder b = new MarkupBuilder();
		// The declaration and the bytes in toBytes both take this field, so they cannot name
		// different encodings.
		b.raw("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
		// The prefix is passed on to every element written.
		write(b, prefix);
		return b.toBytes(encoding);
	}

	/** Reads a tree from its root element (or the document holding it). */
	public static XmlSignatureTree parse(Node node) {
		// Accepts either a whole Document or its root element.
		if (node.getNodeType() == Node.DOCUMENT_NODE) node = ((Document) node).getDocumentElement();
		ModelNode model = ModelNode.parse(node);
		// Any root that is not read back as a SignatureTree fails here, including a null result.
		if (!(model instanceof XmlSignatureTree)) throw new IllegalArgumentException("not a signature tree: " + node.getNodeName());
		return (XmlSignatureTree) model;
	}
}
