package org.mozilla.jss.asn1;

import java.util.Date;

/**
 * GeneralizedTime under the short name the local store uses.
 */
public class an extends GeneralizedTime {

	public an(Date date) {
		super(date);
	}

	public Date a_4() {
		return toDate();
	}
}
