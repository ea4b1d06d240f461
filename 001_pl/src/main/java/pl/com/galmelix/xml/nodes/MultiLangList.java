package pl.com.galmelix.xml.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Texts given in several languages: the Name or URI children of a trust list element, each with
 * its xml:lang.
 */
public class MultiLangList extends XmlNodeHolder {

	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

	private final HashMap<String, String> values = new HashMap<String, String>();
	private final HashMap<String, List<String>> uris = new HashMap<String, List<String>>();

	static MultiLangList parse(Node node) {
		MultiLangList list = new MultiLangList();
		list.setNode(node);
		// A null node gives empty maps, not an exception.
		for (Node n = node == null ? null : node.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Only element children count; text and comments between them are skipped.
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				// DOM returns "" when xml:lang is absent, so all untagged texts share the "" key.
				String lang = ((Element) n).getAttributeNS(XML_NS, "lang");
				// Surrounding whitespace is trimmed from each text.
				String text = n.getTextContent().trim();
				// The first text of a language is kept in values; later ones go only to the list.
				if (!list.values.containsKey(lang)) {
					list.values.put(lang, text);
					list.uris.put(lang, new ArrayList<String>());
				}
				// Duplicate texts are kept, so the same text can appear twice.
				list.uris.get(lang).add(text);
			}
		}
		return list;
	}

	/** @return for each language, its first text */
	public HashMap<String, String> getValues() {
		// Returns the map itself, not a copy, so changes to it show in this list.
		return values;
	}

	/** @return for each language, all its texts in document order */
	public HashMap<String, List<String>> getUrisByLanguage() {
		return uris;
	}
}
