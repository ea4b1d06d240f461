package org.mozilla.jss.asn1;

/**
 * INTEGER under the short name u's table block uses.
 */
public class ay extends INTEGER {

	/**
	 * The long is passed straight to INTEGER, and any long value is accepted.
	 */
	public ay(long value) {
		super(value);
	}
}
