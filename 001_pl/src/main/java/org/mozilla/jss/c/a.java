package org.mozilla.jss.c;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkcs7.Attribute;

/**
 * PKCS #7 attribute: a type and a set of values.
 */
public class a extends Attribute {

	public a(OBJECT_IDENTIFIER type, SET values) {
		super(type, values);
	}

	public OBJECT_IDENTIFIER a_4() {
		return getType();
	}

	public SET b() {
		return getValues();
	}

	/** Decodes an attribute into an {@link a}. */
	static class Template extends Attribute.Template {
		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			return decode(TAG, in);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			Attribute decoded = (Attribute) super.decode(tag, in);
			return new a(decoded.getType(), decoded.getValues());
		}
	}
}
