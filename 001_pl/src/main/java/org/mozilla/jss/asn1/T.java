package org.mozilla.jss.asn1;

/**
 * OBJECT_IDENTIFIER under the short name CommitmentType uses.
 */
public class T extends OBJECT_IDENTIFIER {

	public T(String dotted) {
		super(dotted);
	}
}
