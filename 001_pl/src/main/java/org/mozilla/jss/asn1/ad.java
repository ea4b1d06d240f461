package org.mozilla.jss.asn1;

/**
 * SEQUENCE under the short name u's table block uses: {@link #e} is its tag.
 */
public class ad extends SEQUENCE {

	/**
	 * The same Tag object as SEQUENCE.TAG, so a comparison against either one matches.
	 */
	public static final Tag e = SEQUENCE.TAG;
}
