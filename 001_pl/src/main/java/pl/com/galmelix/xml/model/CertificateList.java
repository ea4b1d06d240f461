/*
 * Lists certificate entries; getEntries returns the live ArrayList that ModelNode.list creates, so
 * edits to it change what is written.
 */
package pl.com.galmelix.xml.model;

import java.util.ArrayList;

/**
 * A list of certificates.
 */
public class CertificateList extends ModelNode {

	public CertificateList() {
		super("X509List");
	}

	public ArrayList<CertificateEntry> getEntries() {
		return (ArrayList<CertificateEntry>) list(CertificateEntry.class);
	}
}
