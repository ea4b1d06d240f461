package pl.dravetec.core.crypto.util.io;

import javax.xml.XMLConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

import pl.talrolor.lib.xml.core.error.SourceException;
import pl.talrolor.lib.xml.core.model.NamedNode;

/**
 * Wraps a DOM element of the type its subclass names: a new one made in a document, or one read.
 */
public abstract class Settings2 implements NamedNode {

	/**
	 * Stays null with the no-argument constructor until a subclass sets nothing else.
	 */
	private Element element;

	protected Settings2() {
	}

	/** Makes a new element of this type in the document. */
	protected Settings2(Document document) {
		// getNamespace and getLocalName run from this constructor, before subclass fields are set,
		// so they must not depend on those fields.
		element = document.createElementNS(getNamespace(), getLocalName());
		if (getNamespace() != null) {
			// The explicit xmlns attribute makes the default namespace declaration part of the
			// element when it is serialized on its own.
			element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, XMLConstants.XMLNS_ATTRIBUTE, getNamespace());
		}
	}

	/**
	 * Wraps an element read.
	 * @param baseUri base URI the element was read against
	 * @throws SourceException if the element is not of this type
	 */
	protected Settings2(Element element, String baseUri) throws SourceException {
		// Both local name and namespace must match, and a null namespace matches only an element
		// without one. A null element throws too, with null as the element in the message.
		if (element == null || !getLocalName().equals(element.getLocalName())
				|| !(getNamespace() == null ? element.getNamespaceURI() == null : getNamespace().equals(element.getNamespaceURI()))) {
			throw new SourceException("expected element {0} of namespace {1}, got {2}", new Object[] { getLocalName(),
					getNamespace(), element == null ? null : "{" + element.getNamespaceURI() + "}" + element.getLocalName() });
		}
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	/** @return the value of the attribute (without namespace), "" when it is missing */
	public String getAttributeValue(String name) {
		return element.getAttributeNS(null, name);
	}

	protected void setAttributeValue(String name, String value) {
		element.setAttributeNS(null, name, value);
	}

	protected Node appendChild(Node child) {
		return element.appendChild(child);
	}

	protected Text createTextNode(String text) {
		// Made in the element's own document, so it can be appended to the element.
		return element.getOwnerDocument().createTextNode(text);
	}

	/** @return the text of the element's text children */
	public String getTextValue() {
		StringBuilder b = new StringBuilder();
		// Only direct text and CDATA children are joined. Text inside child elements is left out,
		// and an element without text gives "".
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				b.append(n.getNodeValue());
			}
		}
		return b.toString();
	}
}
