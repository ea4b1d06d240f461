/*
 * Reads an X.509 certificate while keeping its exact bytes. The template first captures the whole
 * element as raw DER, then decodes that copy into the JSS CertificateInfo, the algorithm and the
 * BIT STRING. Encoding under the SEQUENCE tag writes the stored bytes back, so the output matches
 * the input byte for byte; any other tag rebuilds the element from its parts. Info wraps the
 * to-be-signed part, returning names as l objects and writing selected fields as HTML table rows.
 * f() hands out one shared template instance.
 */
package org.mozilla.jss.d.a;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.d.c.l;
import org.mozilla.jss.pkix.cert.CertificateInfo;
import org.mozilla.jss.pkix.cert.Extension;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.SubjectPublicKeyInfo;

import pl.com.galmelix.asn1.SequenceTemplate;
import pl.com.galmelix.asn1.SequenceValue;
import pl.com.galmelix.util.html.HTMLBuilder;

/**
 * A decoded X.509 certificate: the JSS to-be-signed part, the signature
 * algorithm and value, and the encoding it was read from.
 */
public class a extends SequenceValue {

	private final byte[] encoding;
	private final Info info;
	private final AlgorithmIdentifier algorithm;
	private final BIT_STRING signature;

	/**
	 * The indices follow the template order: 0 is the to-be-signed part, 1 the signature
	 * algorithm, 2 the signature.
	 */
	private a(byte[] encoding, SEQUENCE seq) {
		this.encoding = encoding;
		this.info = new Info((CertificateInfo) seq.elementAt(0));
		this.algorithm = (AlgorithmIdentifier) seq.elementAt(1);
		this.signature = (BIT_STRING) seq.elementAt(2);
	}

	/** The to-be-signed part. */
	public Info e() {
		return info;
	}

	/** Same as {@link #e()}. */
	public Info getTbsCertificate() {
		return info;
	}

	/** Signature algorithm. */
	public AlgorithmIdentifier b() {
		return algorithm;
	}

	/** Signature value. */
	public byte[] d() {
		return signature.getBits();
	}

	/** DER encoding of the certificate. */
	public byte[] a_4() {
		// Returns a copy so that callers cannot change the bytes that encode writes.
		return encoding.clone();
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		// Only the plain SEQUENCE tag can reuse the stored bytes, since they begin with that tag;
		// an implicit tag needs the element rebuilt with the new tag.
		if (SEQUENCE.TAG.equals(tag)) {
			out.write(encoding);
		} else {
			super.encode(tag, out);
		}
	}

	@Override
	protected SEQUENCE toSequence() {
		// Passes the wrapped JSS CertificateInfo rather than the Info wrapper, since Info is not
		// an ASN.1 value.
		return sequence(info.info, algorithm, signature);
	}

	/** Decoding template. */
	public static ASN1Template f() {
		return TEMPLATE;
	}

	/**
	 * A single instance is shared by every caller of f().
	 */
	private static final Template TEMPLATE = new Template();

	private static class Template extends SequenceTemplate {
		Template() {
			seqt.addElement(CertificateInfo.getTemplate());
			seqt.addElement(AlgorithmIdentifier.getTemplate());
			seqt.addElement(BIT_STRING.getTemplate());
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			// Reads the whole element first so that its exact bytes can be kept; the structured
			// decode below then runs over a copy of those bytes.
			byte[] der = ((ANY) ANY.getTemplate().decode(in)).getEncoded();
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, new ByteArrayInputStream(der));
			return new a(der, seq);
		}
	}

	/** The to-be-signed part of a certificate. */
	public static class Info {
		private final CertificateInfo info;

		Info(CertificateInfo info) {
			this.info = info;
		}

		public INTEGER b() {
			return info.getSerialNumber();
		}

		/** The extension with the given identifier, or null. */
		public Extension b(OBJECT_IDENTIFIER id) {
			return info.getExtension(id);
		}

		/**
		 * Each call builds a new l from the JSS issuer name; g() does the same for the subject.
		 */
		public l d() {
			return new l(info.getIssuer());
		}

		public l getIssuer() {
			return d();
		}

		public l getSubject() {
			return g();
		}

		public l g() {
			return new l(info.getSubject());
		}

		public Date e() {
			return info.getNotBefore();
		}

		public Date f() {
			return info.getNotAfter();
		}

		public SubjectPublicKeyInfo h() {
			return info.getSubjectPublicKeyInfo();
		}

		/** Writes subject, issuer, serial number and validity as table rows. */
		public void a(HTMLBuilder rb) throws InvalidBERException {
			row(rb, "subject", g().d());
			row(rb, "issuer", d().d());
			// The serial is shown in hex through BigInteger.toString(16), so serial 4096 prints as
			// 1000.
			row(rb, "serialNumber", b().toString(16));
			// Dates print through Date.toString, which uses the JVM's default time zone.
			row(rb, "notBefore", e().toString());
			row(rb, "notAfter", f().toString());
		}

		private static void row(HTMLBuilder rb, String field, String value) {
			rb.openTR();
			rb.addTD(field);
			rb.addTD(value);
			rb.closeTR();
		}
	}
}
