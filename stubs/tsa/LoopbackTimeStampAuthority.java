/*
 * STAND-IN for a remote time-stamping authority (RFC 3161), which can't be had here.
 * A small working authority on loopback: it answers a DER TimeStampReq posted over HTTP
 * with a TimeStampResp holding a token signed by its own self-signed certificate
 * (extended key usage timeStamping), over the request's message imprint and nonce.
 */
package tsa;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers time-stamp requests posted to /tsa on a free loopback port: handle reads the body,
 * respond builds a TSTInfo, and token signs it as CMS SignedData with an RSA key and a certificate
 * made at start. Unlike a public authority, that certificate is self-signed and chains to no
 * outside root.
 */
public final class LoopbackTimeStampAuthority {

	private static final ASN1ObjectIdentifier SIGNED_DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.2");
	private static final ASN1ObjectIdentifier TST_INFO = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.4");
	private static final ASN1ObjectIdentifier CONTENT_TYPE = new ASN1ObjectIdentifier("1.2.840.113549.1.9.3");
	private static final ASN1ObjectIdentifier MESSAGE_DIGEST = new ASN1ObjectIdentifier("1.2.840.113549.1.9.4");
	private static final ASN1ObjectIdentifier SIGNING_CERTIFICATE_V2 = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.47");
	private static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");
	private static final ASN1ObjectIdentifier SHA256_WITH_RSA = new ASN1ObjectIdentifier("1.2.840.113549.1.1.11");
	/** policy given when the request asks for none */
	private static final String DEFAULT_POLICY = "1.3.6.1.4.1.99999.1.1";

	private final HttpServer server;
	private final KeyPair keys;
	private final Certificate certificate;
	private final AtomicLong serial = new AtomicLong(1);

	private LoopbackTimeStampAuthority() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		certificate = selfSigned(keys);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/tsa", this::handle);
		server.start();
	}

	/** Starts an authority on a free loopback port. */
	public static LoopbackTimeStampAuthority start() throws Exception {
		return new LoopbackTimeStampAuthority();
	}

	/** @return URL to post requests to */
	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/tsa";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] response;
		try (InputStream in = exchange.getRequestBody()) {
			response = respond(in.readAllBytes());
		}
		exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
		exchange.sendResponseHeaders(200, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
	}

	/**
	 * @param request DER TimeStampReq
	 * @return DER TimeStampResp: granted with a token, or rejected (badDataFormat) if the request can't be read
	 */
	byte[] respond(byte[] request) throws IOException {
		ASN1Sequence req;
		ASN1Sequence imprint;
		try {
			req = ASN1Sequence.getInstance(request);
			imprint = ASN1Sequence.getInstance(req.getObjectAt(1));
			// The hash algorithm is read but never checked, and the imprint length is not compared
			// with it, whereas a real authority may refuse an unknown algorithm with badAlg.
			AlgorithmIdentifier.getInstance(imprint.getObjectAt(0));
			ASN1OctetString.getInstance(imprint.getObjectAt(1));
		} catch (RuntimeException e) {
			// status rejection (2), failInfo badDataFormat (bit 5)
			DERSequence status = new DERSequence(new ASN1Encodable[] { new ASN1Integer(2),
					new DERBitString(new byte[] { 0x04 }, 2) });
			return new DERSequence(status).getEncoded(ASN1Encoding.DER);
		}
		ASN1ObjectIdentifier policy = new ASN1ObjectIdentifier(DEFAULT_POLICY);
		ASN1Integer nonce = null;
		boolean certReq = false;
		// Any requested policy is accepted and echoed into the token, whereas a real authority may
		// refuse a policy it does not support with unacceptedPolicy.
		for (int i = 2; i < req.size(); i++) {
			ASN1Encodable field = req.getObjectAt(i);
			if (field instanceof ASN1ObjectIdentifier) {
				policy = (ASN1ObjectIdentifier) field;
			} else if (field instanceof ASN1Integer) {
				nonce = (ASN1Integer) field;
			} else if (field instanceof ASN1Boolean) {
				certReq = ((ASN1Boolean) field).isTrue();
			}
		}
		ASN1EncodableVector info = new ASN1EncodableVector();
		info.add(new ASN1Integer(1));
		info.add(policy);
		info.add(imprint);
		info.add(new ASN1Integer(serial.getAndIncrement()));
		// genTime comes from the local clock, and no accuracy field is added.
		info.add(new ASN1GeneralizedTime(new Date()));
		if (nonce != null) {
			info.add(nonce);
		}
		byte[] tstInfo = new DERSequence(info).getEncoded(ASN1Encoding.DER);
		DERSequence granted = new DERSequence(new ASN1Integer(0));
		return new DERSequence(new ASN1Encodable[] { granted, token(tstInfo, certReq) }).getEncoded(ASN1Encoding.DER);
	}

	/** ContentInfo holding SignedData over the TSTInfo. */
	private DERSequence token(byte[] tstInfo, boolean withCertificate) throws IOException {
		try {
			AlgorithmIdentifier sha256 = new AlgorithmIdentifier(SHA256, DERNull.INSTANCE);
			byte[] certHash = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
			DERSequence essCertId = new DERSequence(new DEROctetString(certHash));
			ASN1EncodableVector attributes = new ASN1EncodableVector();
			attributes.add(attribute(CONTENT_TYPE, TST_INFO));
			attributes.add(attribute(MESSAGE_DIGEST,
					new DEROctetString(MessageDigest.getInstance("SHA-256").digest(tstInfo))));
			attributes.add(attribute(SIGNING_CERTIFICATE_V2, new DERSequence(new DERSequence(essCertId))));
			DERSet signedAttributes = new DERSet(attributes);
			byte[] signature = sign(keys.getPrivate(), signedAttributes.getEncoded(ASN1Encoding.DER));

			ASN1EncodableVector signerInfo = new ASN1EncodableVector();
			signerInfo.add(new ASN1Integer(1));
			signerInfo.add(new DERSequence(new ASN1Encodable[] { certificate.getIssuer(), certificate.getSerialNumber() }));
			signerInfo.add(sha256);
			signerInfo.add(new DERTaggedObject(false, 0, signedAttributes));
			signerInfo.add(new AlgorithmIdentifier(SHA256_WITH_RSA, DERNull.INSTANCE));
			signerInfo.add(new DEROctetString(signature));

			ASN1EncodableVector signedData = new ASN1EncodableVector();
			signedData.add(new ASN1Integer(3));
			signedData.add(new DERSet(sha256));
			signedData.add(new DERSequence(new ASN1Encodable[] { TST_INFO,
					new DERTaggedObject(true, 0, new DEROctetString(tstInfo)) }));
			if (withCertificate) {
				signedData.add(new DERTaggedObject(false, 0, new DERSet(certificate)));
			}
			signedData.add(new DERSet(new DERSequence(signerInfo)));
			return new DERSequence(new ASN1Encodable[] { SIGNED_DATA,
					new DERTaggedObject(true, 0, new DERSequence(signedData)) });
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static DERSequence attribute(ASN1ObjectIdentifier type, ASN1Encodable value) {
		return new DERSequence(new ASN1Encodable[] { type, new DERSet(value) });
	}

	private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(key);
		signature.update(data);
		return signature.sign();
	}

	private static Certificate selfSigned(KeyPair keys) throws Exception {
		X500Name name = new X500Name("CN=Loopback TSA,O=Stand-in");
		AlgorithmIdentifier algorithm = new AlgorithmIdentifier(SHA256_WITH_RSA, DERNull.INSTANCE);
		long now = System.currentTimeMillis();
		V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
		tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
		tbs.setSignature(algorithm);
		tbs.setIssuer(name);
		tbs.setSubject(name);
		tbs.setStartDate(new Time(new Date(now - 3600_000L)));
		tbs.setEndDate(new Time(new Date(now + 365L * 24 * 3600_000L)));
		tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
		ExtensionsGenerator extensions = new ExtensionsGenerator();
		extensions.addExtension(Extension.keyUsage, true,
				new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		extensions.addExtension(Extension.extendedKeyUsage, true,
				new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		tbs.setExtensions(extensions.generate());
		TBSCertificate tbsCertificate = tbs.generateTBSCertificate();
		byte[] signature = sign(keys.getPrivate(), tbsCertificate.getEncoded(ASN1Encoding.DER));
		return Certificate.getInstance(new DERSequence(new ASN1Encodable[] { tbsCertificate, algorithm,
				new DERBitString(signature) }));
	}
}
