/*
 * Builds signed data by hand from the test certificate, encodes it and decodes it, demands an
 * identical re-encoding, then reads the signer back field by field. A second test nests one signer
 * inside another's unsigned attributes and checks that it decodes back as a signer object.
 */
package pl.com.galmelix.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.c.c;
import org.mozilla.jss.c.o;
import org.mozilla.jss.c.w;
import org.mozilla.jss.d.a.a;
import org.mozilla.jss.pkcs7.ContentInfo;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

/** Signed data built from the JSS-based CMS classes (org.mozilla.jss.c), written and read back. */
public class SignedDataTest {

	/**
	 * SHA-256 digest algorithm identifier. PKCS#9 arc 3 is the contentType attribute type and arc
	 * 6 is counterSignature.
	 */
	private static final OBJECT_IDENTIFIER SHA256 = new OBJECT_IDENTIFIER("2.16.840.1.101.3.4.2.1");
	private static final OBJECT_IDENTIFIER CONTENT_TYPE = OBJECT_IDENTIFIER.PKCS9.subBranch(3);
	private static final OBJECT_IDENTIFIER COUNTER_SIGNATURE = OBJECT_IDENTIFIER.PKCS9.subBranch(6);

	/**
	 * Passes fixed signer values: version 1, the certificate's e().d() and e().b() pair, SHA-256
	 * with NULL parameters, one signed contentType attribute naming ContentInfo.DATA, the
	 * ecdsa-with-SHA256 OID and the signature bytes {9, 8, 7}. Only unsignedAttributes varies
	 * between callers, and it may be null, empty or filled.
	 */
	private static w signerInfo(a cert, SET unsignedAttributes) {
		w signer = new w();
		signer.a(new INTEGER(1));
		signer.a(new o(cert.e().d(), cert.e().b()));
		signer.a(new AlgorithmIdentifier(SHA256, new NULL()));
		SET type = new SET();
		type.addElement(ContentInfo.DATA);
		SET signed = new SET();
		signed.addElement(new org.mozilla.jss.c.a(CONTENT_TYPE, type));
		signer.a(signed);
		signer.b(new AlgorithmIdentifier(new OBJECT_IDENTIFIER("1.2.840.10045.4.3.2")));
		signer.a(new OCTET_STRING(new byte[] { 9, 8, 7 }));
		signer.b(unsignedAttributes);
		return signer;
	}

	@Test
	public void signedDataRoundTrip() throws Exception {
		a cert = (a) ASN1Util.decode(a.f(), CertificateChoicesTest.CERT);
		w signer = signerInfo(cert, new SET());
		SET algorithms = new SET();
		algorithms.addElement(new AlgorithmIdentifier(SHA256, new NULL()));
		SET certificates = new SET();
		certificates.addElement(new CertificateChoices(0, cert));
		SET signers = new SET();
		signers.addElement(signer);
		SEQUENCE signedData = new SEQUENCE();
		signedData.addElement(new INTEGER(1));
		signedData.addElement(algorithms);
		// The fields go in index order: 0 version, 1 algorithms, 2 encapsulated content, 3 the
		// [0]-tagged certificates, 4 signers. The read-back below relies on signers being element
		// 4.
		signedData.addElement(new c(new byte[] { 1, 2, 3 }));
		signedData.addElement(new Tag(0), certificates);
		signedData.addElement(signers);
		byte[] der = ASN1Util.encode(new c(ContentInfo.SIGNED_DATA, signedData));

		c decoded = (c) ASN1Util.decode(c.g(), der);
		assertEquals(ContentInfo.SIGNED_DATA, decoded.b());
		assertArrayEquals(der, ASN1Util.encode(decoded));

		// Decoding the content as a sequence of ANY keeps each field as raw bytes, so only the
		// signer set needs a real template.
		SEQUENCE fields = (SEQUENCE) decoded.getContent().decodeWith(new SEQUENCE.OF_Template(ANY.getTemplate()));
		SET infos = (SET) ((ANY) fields.elementAt(4)).decodeWith(new SET.OF_Template(w.getTemplate()));
		w back = (w) infos.elementAt(0);
		assertEquals(cert.e().b(), back.d().b());
		assertEquals("Test Signer", back.d().a_4().h());
		assertEquals(SHA256, back.g().getOID());
		assertEquals(CONTENT_TYPE, ((org.mozilla.jss.c.a) back.h().elementAt(0)).a_4());
		assertArrayEquals(new byte[] { 9, 8, 7 }, back.l());
		// the empty unsigned attributes were left out
		assertNull(back.m());
		// Comparing encodings rather than single fields checks that every field survives the round
		// trip, not just those asserted above.
		assertArrayEquals(ASN1Util.encode(signer), ASN1Util.encode(back));
	}

	@Test
	public void counterSignatureReadsAsSignerInfo() throws Exception {
		a cert = (a) ASN1Util.decode(a.f(), CertificateChoicesTest.CERT);
		SET counter = new SET();
		counter.addElement(signerInfo(cert, null));
		SET unsigned = new SET();
		unsigned.addElement(new org.mozilla.jss.c.a(COUNTER_SIGNATURE, counter));
		byte[] der = ASN1Util.encode(signerInfo(cert, unsigned));

		w back = (w) ASN1Util.decode(w.getTemplate(), der);
		// Walks to unsigned attribute 0 and then to its first value. The assertion below requires
		// the decoder to have turned that value into a signer object rather than leaving it raw.
		Object value = ((org.mozilla.jss.c.a) back.m().elementAt(0)).b().elementAt(0);
		assertTrue(value instanceof w);
		assertArrayEquals(der, ASN1Util.encode(back));
	}
}
