/*
 * Holds at most one plain and one archive time-stamp; they sit under separate class keys despite
 * the subclassing, so setting one never clears the other.
 */
package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.model.ModelNode;

/**
 * The time-stamps of a signature.
 */
public class SignatureTimeStampList extends ModelNode {

	public SignatureTimeStampList() {
		super("TimeStamps");
	}

	public void setSignatureTimeStamp(SignatureTimeStampElement value) {
		child(SignatureTimeStampElement.class, value);
	}

	public void setArchiveTimeStamp(ArchiveTimeStampElement value) {
		child(ArchiveTimeStampElement.class, value);
	}
}
