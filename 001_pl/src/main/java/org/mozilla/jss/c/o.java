/*
 * Re-decodes a PKCS #7 IssuerAndSerialNumber into an o so that callers get the issuer as an l
 * name. The nested Template lets the JSS template do the parsing and only rewraps the issuer and
 * serial number it returns. c() hands out a new template on each call; w's SignerInfo template
 * uses it for its second field.
 */
package org.mozilla.jss.c;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.d.c.l;
import org.mozilla.jss.pkcs7.IssuerAndSerialNumber;
import org.mozilla.jss.pkix.primitive.Name;

/**
 * PKCS #7 IssuerAndSerialNumber whose issuer reads as an {@link l}.
 */
public class o extends IssuerAndSerialNumber {

	public o(Name issuer, INTEGER serialNumber) {
		super(issuer, serialNumber);
	}

	/**
	 * Builds a new l on every call, copying the issuer's RDNs into it.
	 */
	public l a_4() {
		return new l(getIssuer());
	}

	public INTEGER b() {
		return getSerialNumber();
	}

	public static ASN1Template c() {
		return new Template();
	}

	private static class Template extends IssuerAndSerialNumber.Template {
		@Override
		public ASN1Value decode(InputStream in) throws InvalidBERException, IOException {
			// Untagged reads expect a universal SEQUENCE.
			return decode(SEQUENCE.TAG, in);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws InvalidBERException, IOException {
			IssuerAndSerialNumber decoded = (IssuerAndSerialNumber) super.decode(tag, in);
			return new o(decoded.getIssuer(), decoded.getSerialNumber());
		}
	}
}
