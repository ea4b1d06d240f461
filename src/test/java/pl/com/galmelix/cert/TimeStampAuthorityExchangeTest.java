/*
 * Starts a loopback time-stamp authority around each test and points the settings at its URL. The
 * test posts a DER time-stamp request for a SHA-256 digest and decodes the answer. tokenInfo
 * unwraps the token in three steps, and the test checks the status and that the token repeats the
 * requested digest and algorithm.
 */
package pl.com.galmelix.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.BOOLEAN;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.c.c;
import org.mozilla.jss.pkcs7.SignedData;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.pkix.MessageImprint;
import pl.com.galmelix.pkix.TimeStampReq;
import pl.com.galmelix.pkix.TimeStampResp;
import pl.com.galmelix.pkix.TimeStampToken;
import pl.com.galmelix.transport.DataReader;
import tsa.LoopbackTimeStampAuthority;

/**
 * The request and answer of {@link TimeStampClient#requestToken} (the client itself can't
 * load: its string table is hidden), against the loopback authority the settings name.
 */
public class TimeStampAuthorityExchangeTest {

	private LoopbackTimeStampAuthority authority;

	@Before
	public void startAuthority() throws Exception {
		// Each test gets a fresh authority, and the After method stops it even when the test
		// fails.
		authority = LoopbackTimeStampAuthority.start();
	}

	@After
	public void stopAuthority() {
		authority.stop();
	}

	@Test
	public void tokenCarriesTheRequestImprint() throws Exception {
		// The URL reaches the request only through the parsed settings, so this also checks that
		// the timeStamping element's url attribute is read.
		Settings settings = Settings.readGlobalSettingsFromBuffer(
				"<settings><timeStamping enabled=\"true\" url=\"" + authority.getUrl() + "\"/></settings>");
		byte[] digest = MessageDigest.getInstance("SHA-256").digest("signed data".getBytes("UTF-8"));
		TimeStampReq request = new TimeStampReq(new MessageImprint(
				new AlgorithmIdentifier(SupportedDigestAlgorithm.SHA256.getOid()), new OCTET_STRING(digest)));
		request.setNonce(new INTEGER(12345));
		request.setCertReq(new BOOLEAN(true));

		byte[] answer = DataReader.postBytes(new URL(settings.getTimeStamping().getUrl()), ASN1Util.encode(request));
		TimeStampResp response = (TimeStampResp) ASN1Util.decode(TimeStampResp.getTemplate(), answer);

		// In RFC 3161, PKIStatus 0 means granted.
		assertEquals(0, response.getStatus().getStatus().intValue());
		TimeStampToken token = tokenInfo(response);
		assertArrayEquals(digest, token.getMessageImprint().getHashedMessage().toByteArray());
		assertEquals(SupportedDigestAlgorithm.SHA256,
				SupportedDigestAlgorithm.fromOid(token.getMessageImprint().getHashAlgorithm().getOID()));
	}

	/**
	 * The token's TSTInfo, its content read through {@link c#d()} as the client reads it; the
	 * signed data is read with JSS's SignedData: the client's (org.mozilla.jss.c.u) can't load,
	 * its string table is hidden.
	 */
	private static TimeStampToken tokenInfo(TimeStampResp response) throws Exception {
		// The token's content is signed data. Its encapsulated content info is re-encoded and
		// decoded again through c.g(), and the content taken from it is an octet string whose
		// bytes are the DER TSTInfo decoded last.
		SignedData signedData = (SignedData) response.getTimeStampToken().getContent()
				.decodeWith(new SignedData.Template());
		c contentInfo = (c) ASN1Util.decode(c.g(), ASN1Util.encode(signedData.getContentInfo()));
		OCTET_STRING content = (OCTET_STRING) contentInfo.d();
		return (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), content.toByteArray());
	}
}
