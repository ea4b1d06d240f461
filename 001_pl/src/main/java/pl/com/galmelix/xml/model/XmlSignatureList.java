/*
 * A SignatureList element; getEntries returns its ReferenceEntry children gathered by list.
 */
package pl.com.galmelix.xml.model;

import java.util.List;

/**
 * A list of certificate references.
 */
public class XmlSignatureList extends ModelNode {

	public XmlSignatureList() {
		super("SignatureList");
	}

	public List<XmlReferenceEntry> getEntries() {
		return list(XmlReferenceEntry.class);
	}
}
