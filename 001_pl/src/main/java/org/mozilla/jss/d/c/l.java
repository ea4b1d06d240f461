package org.mozilla.jss.d.c;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.pkix.primitive.Name;

/**
 * X.500 name (JSS {@link Name}) with the string forms the application reads.
 */
public class l extends Name {

	/** Copies the RDNs of a decoded name. */
	public l(Name name) {
		// A null name gives an empty l.
		for (int i = 0; name != null && i < name.size(); i++) {
			addElement(name.elementAt(i));
		}
	}

	/** Basic form (RFC 1485, as JSS writes it). */
	public String d() throws InvalidBERException {
		return getRFC1485();
	}

	/** RFC 2253 form. */
	public String e() {
		return principal().getName(X500Principal.RFC2253);
	}

	/** Same as {@link #e()}. */
	public String asString() {
		return e();
	}

	/** Same as {@link #e()}. */
	public String getValue() {
		return e();
	}

	/** The extended form ({@link #g()}) when asked, else the basic one ({@link #d()}). */
	public String toText(boolean extended) throws InvalidBERException {
		return extended ? g() : d();
	}

	/** Extended form: every attribute, known ones by keyword (RFC 1779 style). */
	public String g() {
		return principal().toString();
	}

	/** Common name, or null. */
	public String h() {
		return attribute("CN");
	}

	/** Organization, or null. */
	public String m() {
		return attribute("O");
	}

	/** Country, or null. */
	public String n() {
		return attribute("C");
	}

	private X500Principal principal() {
		// The name is re-encoded on every call. X500Principal throws IllegalArgumentException if
		// it cannot parse that encoding.
		return new X500Principal(ASN1Util.encode(this));
	}

	private String attribute(String type) {
		try {
			for (Rdn rdn : new LdapName(e()).getRdns()) {
				// getRdns() runs in encoding order, so for "CN=a,O=b,C=PL" C comes first. The type
				// match ignores case, and the first match is returned.
				if (rdn.getType().equalsIgnoreCase(type)) {
					return rdn.getValue().toString();
				}
			}
		} catch (InvalidNameException e) {
			// no such attribute then
		}
		return null;
	}
}
