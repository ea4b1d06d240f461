/*
 * Decodes a fixed DER certificate through the CertificateChoices template and checks the names,
 * serial and signature algorithm read from it. Both the choice and the decoded value's own bytes
 * must re-encode to exactly the input, and a shortened copy must be refused.
 */
package pl.com.galmelix.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.d.a.a;

public class CertificateChoicesTest {

	/** Self-signed EC test certificate: CN=Test Signer, O=Galmelix Test, C=PL; SAN URI. */
	static final byte[] CERT = Base64.getDecoder().decode(
			"MIIBtDCCAVmgAwIBAgIIcLsv4fLruiYwCgYIKoZIzj0EAwIwOzELMAkGA1UEBhMCUEwxFjAU"
			+ "BgNVBAoTDUdhbG1lbGl4IFRlc3QxFDASBgNVBAMTC1Rlc3QgU2lnbmVyMB4XDTI0MDEwMTEz"
			+ "NTk0MVoXDTMzMTIyOTEzNTk0MVowOzELMAkGA1UEBhMCUEwxFjAUBgNVBAoTDUdhbG1lbGl4"
			+ "IFRlc3QxFDASBgNVBAMTC1Rlc3QgU2lnbmVyMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE"
			+ "TU3CGzM0dW5EiKEcS+KRvJVctWdCICl7r1Kvy1QdZMCbXOQZTBbTk5PTBJMlmxVFWCpFkWfa"
			+ "VFe4n/+FD/YOFqNHMEUwHQYDVR0OBBYEFELWoZHHrCjob9HSZWAMtyetJIgCMCQGA1UdEQQd"
			+ "MBuGGWh0dHA6Ly90c2EuZXhhbXBsZS50ZXN0L2EwCgYIKoZIzj0EAwIDSQAwRgIhALwxl4/F"
			+ "ZPRXTEXcBxR5zNzth21MhRIkchgFFZkakMdIAiEA7SltZ0+99jlOUwiGfhlUENC+97yjXf4F"
			+ "raXGbkMqEr8=");

	@Test
	public void certificateRoundTrip() throws Exception {
		CertificateChoices choice = (CertificateChoices) ASN1Util.decode(CertificateChoices.getTemplate(), CERT);
		// Type 0 is the choice a plain certificate decodes to.
		assertEquals(0, choice.getType());
		a cert = choice.getCertificate();
		assertEquals("Test Signer", cert.e().g().h());
		assertEquals("Galmelix Test", cert.e().g().m());
		assertEquals("PL", cert.e().d().n());
		assertEquals(new BigInteger("70bb2fe1f2ebba26", 16), cert.e().b());
		assertEquals("1.2.840.10045.4.3.2", cert.b().getOID().toDottedString());
		// Both byte-exact comparisons fail if decoding normalises or drops any field, so they show
		// that nothing is lost between read and write.
		assertArrayEquals(CERT, cert.a_4());
		assertArrayEquals(CERT, ASN1Util.encode(choice));
	}

	@Test(expected = InvalidBERException.class)
	public void truncatedCertificateIsRefused() throws Exception {
		// Cutting 20 bytes leaves the outer length claiming more content than remains, so the
		// decoder must throw rather than return a partial value.
		ASN1Util.decode(a.f(), Arrays.copyOf(CERT, CERT.length - 20));
	}
}
