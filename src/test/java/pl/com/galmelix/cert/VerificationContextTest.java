/*
 * Generates RSA keys and X.509 certificates with Bouncy Castle, serves a CRL from an in-process
 * HTTP server, and runs VerificationContext.checkCertificate on the results. One test expects the
 * good certificate to gather its chain and one revocation item, and the revoked certificate to
 * throw TokenException. The other expects a certificate from an unknown issuer, with no list
 * given, to throw CodedEngineException.
 */
package pl.com.galmelix.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.d.a.a;

import com.sun.net.httpserver.HttpServer;

import pl.com.galmelix.localstore.LocalStore;

/**
 * The Bouncy Castle certificate and CRL generators used here are deprecated.
 */
@SuppressWarnings("deprecation")
public class VerificationContextTest {

	/**
	 * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 86400000L;

	/**
	 * A null issuer makes the certificate self-signed: the subject doubles as issuer, and at the
	 * last line a null issuerKey means the key signs its own certificate. Validity runs from a day
	 * ago to a day ahead, so a check at the current time falls inside it. A non-null crl adds a
	 * non-critical distribution point with that URI.
	 */
	private static X509Certificate issue(String subject, KeyPair key, X500Principal issuer, KeyPair issuerKey,
			long serial, String crl) throws Exception {
		X509V3CertificateGenerator g = new X509V3CertificateGenerator();
		g.setSerialNumber(BigInteger.valueOf(serial));
		g.setSubjectDN(new X500Principal(subject));
		g.setIssuerDN(issuer == null ? new X500Principal(subject) : issuer);
		g.setNotBefore(new Date(System.currentTimeMillis() - DAY));
		g.setNotAfter(new Date(System.currentTimeMillis() + DAY));
		g.setPublicKey(key.getPublic());
		g.setSignatureAlgorithm("SHA256withRSA");
		if (crl != null)
			g.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
					new DistributionPoint(new DistributionPointName(new GeneralNames(
							new GeneralName(GeneralName.uniformResourceIdentifier, crl))), null, null) }));
		return g.generate((issuerKey == null ? key : issuerKey).getPrivate());
	}

	@Test
	public void chainIsBuiltAndRevokedCertificateIsRefused() throws Exception {
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		KeyPair caKey = rsa.generateKeyPair(), userKey = rsa.generateKeyPair();
		X509Certificate ca = issue("CN=Test CA", caKey, null, null, 1, null);
		X509V2CRLGenerator crl = new X509V2CRLGenerator();
		crl.setIssuerDN(ca.getSubjectX500Principal());
		crl.setThisUpdate(new Date(System.currentTimeMillis() - 1000));
		crl.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		crl.setSignatureAlgorithm("SHA256withRSA");
		// Only serial 2 is listed, which matches the Revoked certificate; Good carries serial 3
		// and so is absent.
		crl.addCRLEntry(BigInteger.valueOf(2), new Date(System.currentTimeMillis() - 1000), 0);
		byte[] crlBytes = crl.generate(caKey.getPrivate()).getEncoded();
		// Port 0 lets the system choose a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ca.crl", exchange -> {
			exchange.sendResponseHeaders(200, crlBytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(crlBytes);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ca.crl";
			a root = (a) ASN1Util.decode(a.f(), ca.getEncoded());
			a revoked = (a) ASN1Util.decode(a.f(), issue("CN=Revoked", userKey, ca.getSubjectX500Principal(), caKey, 2, url).getEncoded());
			a good = (a) ASN1Util.decode(a.f(), issue("CN=Good", userKey, ca.getSubjectX500Principal(), caKey, 3, url).getEncoded());

			VerificationContext context = new VerificationContext(null, null, new Date(), Arrays.asList(root));
			context.checkCertificate(good, true, VerificationContext.USAGE_SIGNING, new LocalStore());
			// The counts expected are two certificates, matching Good plus its root, and one
			// revocation item, matching the single CRL the server offers.
			assertEquals(2, context.getCertificates().size());
			assertEquals(1, context.getRevocationData().size());
			assertTrue(VerificationContext.isIssuedBy(good, root));
			try {
				context.checkCertificate(revoked, true, VerificationContext.USAGE_SIGNING, new LocalStore());
				fail();
			} catch (TokenException e) {
				// revoked before the time of the check
			}
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test(expected = CodedEngineException.class)
	public void certificateWithoutKnownIssuerIsRefused() throws Exception {
		KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
		KeyPair caKey = rsa.generateKeyPair();
		X509Certificate user = issue("CN=Orphan", rsa.generateKeyPair(), new X500Principal("CN=Unknown CA"), caKey, 5, null);

		// The issuer name is one that no certificate here carries and the list is null, so no
		// chain can be built.
		new VerificationContext(null, null, new Date(), null)
				.checkCertificate((a) ASN1Util.decode(a.f(), user.getEncoded()), false, 0, new LocalStore());
	}
}
