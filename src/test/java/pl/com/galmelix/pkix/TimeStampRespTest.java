/*
 * Round-trips time-stamp structures through the JSS ASN.1 templates. The tests build DER by hand,
 * decode it with TimeStampResp or TimeStampToken, check the fields, and require that re-encoding
 * gives back the same bytes. One response is granted and carries a token. The other is rejected
 * and carries only status text and failure bits.
 */
package pl.com.galmelix.pkix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.EXPLICIT;
import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.UTF8String;
import org.mozilla.jss.c.c;
import org.mozilla.jss.pkcs7.ContentInfo;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

public class TimeStampRespTest {

	private static final OBJECT_IDENTIFIER SHA256 = new OBJECT_IDENTIFIER("2.16.840.1.101.3.4.2.1");
	/**
	 * 32 bytes, the length of a SHA-256 value; the tests do not depend on its content.
	 */
	private static final byte[] HASH = new byte[32];
	private static final Date TIME = new Date(1700000000000L);

	private static byte[] tstInfo() {
		// Fields in order: version 1, a policy OID, the message imprint, serial 42, the generation
		// time, and a trailing INTEGER 7.
		SEQUENCE tst = new SEQUENCE();
		tst.addElement(new INTEGER(1));
		tst.addElement(new OBJECT_IDENTIFIER("1.2.3.4"));
		tst.addElement(new MessageImprint(new AlgorithmIdentifier(SHA256), new OCTET_STRING(HASH)));
		tst.addElement(new INTEGER(42));
		tst.addElement(new GeneralizedTime(TIME));
		tst.addElement(new INTEGER(7));
		return ASN1Util.encode(tst);
	}

	/**
	 * A null token leaves the response with only the status, which is how the rejection is
	 * written.
	 */
	private static byte[] response(SEQUENCE status, c token) {
		SEQUENCE resp = new SEQUENCE();
		resp.addElement(status);
		if (token != null) {
			resp.addElement(token);
		}
		return ASN1Util.encode(resp);
	}

	@Test
	public void grantedResponseRoundTrip() throws Exception {
		// A minimal signed-data body: version 3, an empty SET, the tstInfo bytes wrapped in
		// EXPLICIT tag 0, and another empty SET.
		SEQUENCE signedData = new SEQUENCE();
		signedData.addElement(new INTEGER(3));
		signedData.addElement(new SET());
		signedData.addElement(new c(new OBJECT_IDENTIFIER("1.2.840.113549.1.9.16.1.4"),
				new EXPLICIT(new Tag(0), new OCTET_STRING(tstInfo()))));
		signedData.addElement(new SET());
		SEQUENCE granted = new SEQUENCE();
		granted.addElement(new INTEGER(0));
		byte[] der = response(granted, new c(ContentInfo.SIGNED_DATA, signedData));

		TimeStampResp resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), der);
		assertEquals(0, resp.getStatus().getStatus().intValue());
		assertEquals(0, resp.getStatus().getStatusString().size());
		assertNull(resp.getStatus().getFailInfo());
		assertEquals(ContentInfo.SIGNED_DATA, resp.getTimeStampToken().b());
		// Byte-for-byte equality shows that decoding keeps every element and its order.
		assertArrayEquals(der, ASN1Util.encode(resp));

		// The token template is given the bare tstInfo encoding, not the copy nested in the
		// response.
		TimeStampToken token = (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), tstInfo());
		// JSS leaves the milliseconds of a time without fraction unset: compare seconds
		assertEquals(TIME.getTime() / 1000, token.getGenTime().toDate().getTime() / 1000);
		assertEquals(SHA256, token.getMessageImprint().getHashAlgorithm().getOID());
		assertArrayEquals(HASH, token.getMessageImprint().getHashedMessage().toByteArray());
		assertArrayEquals(tstInfo(), ASN1Util.encode(token));
	}

	@Test
	public void rejectionCarriesFailureBitsAndText() throws Exception {
		SEQUENCE text = new SEQUENCE();
		text.addElement(new UTF8String("unknown algorithm"));
		SEQUENCE rejection = new SEQUENCE();
		rejection.addElement(new INTEGER(2));
		rejection.addElement(text);
		// One byte 0x80 with 7 unused bits leaves only the first bit set, so nextSetBit(0) below
		// returns 0.
		rejection.addElement(new BIT_STRING(new byte[] { (byte) 0x80 }, 7));
		byte[] der = response(rejection, null);

		TimeStampResp resp = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), der);
		assertEquals(2, resp.getStatus().getStatus().intValue());
		assertEquals(0, resp.getStatus().getFailInfo().toBitSet().nextSetBit(0));
		assertEquals("unknown algorithm", resp.getStatus().getStatusString().elementAt(0).toString());
		assertNull(resp.getTimeStampToken());
		assertArrayEquals(der, ASN1Util.encode(resp));
	}
}
