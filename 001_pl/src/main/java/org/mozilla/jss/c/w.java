/*
 * Holds one PKCS #7 SignerInfo as separate fields, set through setters overloaded by parameter
 * type and read through short-named getters. The nested Template decodes the seven-element
 * SEQUENCE, reading the issuer as an o and the attributes through a.Template, then fills a new w
 * through the setters. toSequence rebuilds the same field order for encoding. The link to the
 * owning u is not part of the encoding and stays null until a(u) is called.
 */
package org.mozilla.jss.c;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.SequenceTemplate;
import pl.com.galmelix.asn1.SequenceValue;
import pl.com.galmelix.util.html.HTMLBuilder;

/**
 * PKCS #7 SignerInfo, filled field by field; knows the signed data it belongs to.
 */
public class w extends SequenceValue {

	private INTEGER version;
	private o issuerAndSerialNumber;
	private AlgorithmIdentifier digestAlgorithm;
	private SET authenticatedAttributes;
	private AlgorithmIdentifier digestEncryptionAlgorithm;
	private OCTET_STRING encryptedDigest;
	private SET unauthenticatedAttributes;
	/**
	 * Back reference only; toSequence never writes it.
	 */
	private u signedData;

	public void a(INTEGER version) {
		this.version = version;
	}

	public void a(o issuerAndSerialNumber) {
		this.issuerAndSerialNumber = issuerAndSerialNumber;
	}

	/** Digest algorithm. */
	public void a(AlgorithmIdentifier digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}

	/** Digest encryption (signature) algorithm. */
	public void b(AlgorithmIdentifier digestEncryptionAlgorithm) {
		this.digestEncryptionAlgorithm = digestEncryptionAlgorithm;
	}

	/** Authenticated attributes, [0]. */
	public void a(SET authenticatedAttributes) {
		this.authenticatedAttributes = authenticatedAttributes;
	}

	/** Unauthenticated attributes, [1]. */
	public void b(SET unauthenticatedAttributes) {
		this.unauthenticatedAttributes = unauthenticatedAttributes;
	}

	public void a(OCTET_STRING encryptedDigest) {
		this.encryptedDigest = encryptedDigest;
	}

	/** Links this signer info to the signed data holding it. */
	public void a(u signedData) {
		this.signedData = signedData;
	}

	public u getSignedData() {
		return signedData;
	}

	public o d() {
		return issuerAndSerialNumber;
	}

	public AlgorithmIdentifier g() {
		return digestAlgorithm;
	}

	public AlgorithmIdentifier k() {
		return digestEncryptionAlgorithm;
	}

	public SET h() {
		return authenticatedAttributes;
	}

	public byte[] l() {
		// Throws NullPointerException if no encrypted digest has been set.
		return encryptedDigest.toByteArray();
	}

	public SET m() {
		return unauthenticatedAttributes;
	}

	/** Writes the signer, its serial number and algorithms as table rows. */
	public void a(HTMLBuilder rb) throws InvalidBERException {
		rb.openTABLE();
		// Requires issuerAndSerialNumber and both algorithms to be set beforehand; the issuer is
		// printed in the RFC 1485 form from l.d().
		row(rb, "issuer", issuerAndSerialNumber.a_4().d());
		// The serial is shown in hex with no prefix, so serial 255 prints as ff.
		row(rb, "serialNumber", issuerAndSerialNumber.b().toString(16));
		row(rb, "digestAlgorithm", digestAlgorithm.getOID().toDottedString());
		row(rb, "digestEncryptionAlgorithm", digestEncryptionAlgorithm.getOID().toDottedString());
		rb.closeTABLE();
	}

	private static void row(HTMLBuilder rb, String field, String value) {
		rb.openTR();
		rb.addTD(field);
		rb.addTD(value);
		rb.closeTR();
	}

	@Override
	protected SEQUENCE toSequence() {
		// The order follows SignerInfo: version, issuer and serial, digest algorithm, optional
		// [0], digest encryption algorithm, encrypted digest, optional [1].
		SEQUENCE seq = sequence(version, issuerAndSerialNumber, digestAlgorithm);
		if (authenticatedAttributes != null) {
			// The SET is written with its tag replaced by [0]. Null omits the field, while an
			// empty non-null set is still written, unlike [1] below.
			seq.addElement(new Tag(0), authenticatedAttributes);
		}
		seq.addElement(digestEncryptionAlgorithm);
		seq.addElement(encryptedDigest);
		// an empty set is left out: the field, when present, holds at least one attribute
		if (unauthenticatedAttributes != null && unauthenticatedAttributes.size() > 0) {
			seq.addElement(new Tag(1), unauthenticatedAttributes);
		}
		return seq;
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template extends SequenceTemplate {
		Template() {
			seqt.addElement(INTEGER.getTemplate());
			seqt.addElement(o.c());
			seqt.addElement(AlgorithmIdentifier.getTemplate());
			// Attributes decode through a.Template, so counter-signature values arrive as w
			// objects.
			seqt.addOptionalElement(new Tag(0), new SET.OF_Template(new a.Template()));
			seqt.addElement(AlgorithmIdentifier.getTemplate());
			seqt.addElement(OCTET_STRING.getTemplate());
			seqt.addOptionalElement(new Tag(1), new SET.OF_Template(new a.Template()));
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			// Indices 3 and 6 are the optional fields and hold null when absent. The setters store
			// that null, and toSequence then skips it.
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
			w info = new w();
			info.a((INTEGER) seq.elementAt(0));
			info.a((o) seq.elementAt(1));
			info.a((AlgorithmIdentifier) seq.elementAt(2));
			info.a((SET) seq.elementAt(3));
			info.b((AlgorithmIdentifier) seq.elementAt(4));
			info.a((OCTET_STRING) seq.elementAt(5));
			info.b((SET) seq.elementAt(6));
			// signedData is left null here, so getSignedData returns null until a(u) is called.
			return info;
		}
	}
}
