/*
 * Wraps a PKCS #7 attribute so that counter signatures come out decoded. The nested Template lets
 * the JSS attribute template read the type and values. Then, only for the PKCS #9 counterSignature
 * type, it re-decodes each ANY value as a w signer info before building the a; for all other types
 * the values pass through unchanged.
 */
package org.mozilla.jss.c;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkcs7.Attribute;

/**
 * PKCS #7 attribute: a type and a set of values. Decoded counter signatures
 * are {@link w}s, other values stay ANY.
 */
public class a extends Attribute {

	/** PKCS #9 counterSignature. */
	private static final OBJECT_IDENTIFIER COUNTER_SIGNATURE = OBJECT_IDENTIFIER.PKCS9.subBranch(6);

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
			// The untagged call forwards with TAG so that both entry points share the
			// counter-signature handling below.
			return decode(TAG, in);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			Attribute decoded = (Attribute) super.decode(tag, in);
			SET values = decoded.getValues();
			if (COUNTER_SIGNATURE.equals(decoded.getType())) {
				SET signerInfos = new SET();
				for (int i = 0; i < values.size(); i++) {
					// Each value must be an ANY here; a value that is not a valid SignerInfo makes
					// decodeWith throw, and the whole attribute fails to decode.
					signerInfos.addElement(((ANY) values.elementAt(i)).decodeWith(w.getTemplate()));
				}
				values = signerInfos;
			}
			return new a(decoded.getType(), values);
		}
	}
}
