/*
 * Builds an in-memory DOM document around one root element named at construction. It creates
 * elements holding text and attaches them directly under that root, then serializes the whole tree
 * to a string with the JDK Transformer. Elements passed to appendChild must come from this
 * builder's document, since DOM rejects nodes owned by another document. The other methods are
 * further names that delegate to createElement, appendChild and serialize.
 */
package pl.com.galmelix.xml;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds a small document: a root element with child elements holding text.
 */
public class XmlBuilder {

	private final Document document;
	private final Element root;

	public XmlBuilder(String rootName) throws ParserConfigurationException {
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		root = document.createElement(rootName);
		document.appendChild(root);
	}

	public Document getDocument() {
		return document;
	}

	/** @return a new element holding the text (none when null), not attached yet */
	public Element createElement(String name, String text) {
		Element element = document.createElement(name);
		// Null text leaves the element empty, written as <name/>; an empty string still adds an
		// empty text node.
		if (text != null) {
			element.appendChild(document.createTextNode(text));
		}
		return element;
	}

	public Element createTextElement(String name, String text) {
		return createElement(name, text);
	}

	/** Adds the element to the root. */
	public void appendChild(Element element) {
		// DOM moves an element already in the tree, so appending it again changes its position
		// rather than copying it.
		root.appendChild(element);
	}

	public void addElement(Element element) {
		appendChild(element);
	}

	/** @return the document as XML text */
	public String serialize() throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter out = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}

	public String asString() throws TransformerException {
		return serialize();
	}

	public String toXmlString() throws TransformerException {
		return serialize();
	}
}
