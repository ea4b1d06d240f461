/*
 * Checks one signature from a SignatureWrapper tree and reports VALID, INVALID or ERROR.
 * verifySignature picks verifyXml or verifyCms from the wrapper's type. Each of them finds the
 * signature again by its dotted place id, checks it cryptographically and returns the signer
 * certificate re-decoded through decode. checkCertificate then runs the chain check unless only
 * cryptographic verification is asked for. A failed check goes through fail, which keeps the first
 * message, while any exception becomes ERROR. publicProvider is used for CMS values and for the
 * chain check, so it has to be set first.
 */
package pl.com.galmelix.crypto.library.adapters;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.mozilla.jss.asn1.ASN1Util;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import pl.com.galmelix.cert.VerificationContext;
import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.properties.VerifyingProperties;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.VerifyingResultWrapper;
import pl.com.galmelix.crypto.provider.interfaces.PublicCryptoProvider;

/**
 * Verifies a signature: CMS (CAdES, PKCS#7) signer infos, or XML signatures.
 * The signature value and the digest of the signed content are always checked;
 * unless only cryptographic verification is asked for, the signing
 * certificate's chain is checked too, at the verifying date.
 */
public class VerifyingAdapter {

	/**
	 * Namespace the Signature elements are looked up in, the same as in SignatureHelper.
	 */
	private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";

	/**
	 * Checks CMS signature values and is handed to VerificationContext for the chain check.
	 */
	private PublicCryptoProvider publicProvider;

	/**
	 * The callers give null for both: no progress is shown and no certificate
	 * path is reported.
	 */
	public VerifyingAdapter(Object stepListener, CertificateInfoWrapperFactory certificateInfoFactory) {
	}

	public void setPublicProvider(PublicCryptoProvider publicProvider) {
		this.publicProvider = publicProvider;
	}

	/**
	 * @param signature signature to verify (its content is the exported data, or the content inside it)
	 * @param properties how to verify
	 * @return the outcome; the signature could not be read when the result is {@link VerifyingResultWrapper#ERROR}
	 */
	public VerifyingResultWrapper verifySignature(SignatureWrapper signature, VerifyingProperties properties) {
		VerifyingResultWrapper result = new VerifyingResultWrapper();
		try {
			// A failure reading the signature bytes, like any other exception below, becomes ERROR
			// with that exception's message.
			byte[] encoded = SignatureHelper.getSignatureBytes(signature, properties.getLocalStore());
			org.mozilla.jss.d.a.a certificate;
			// Only the CMS branch fills this, with the certificates carried in the signed data,
			// for the chain check to use; XML signatures leave it empty.
			List<org.mozilla.jss.d.a.a> candidates = new ArrayList<org.mozilla.jss.d.a.a>();
			if (signature.isXMLDSIG() || signature.isXAdES()) {
				certificate = verifyXml(signature, encoded, properties, result);
			} else {
				certificate = verifyCms(signature, encoded, candidates, result);
			}
			result.setSigningCertificate(certificate);
			// The chain is checked only after a cryptographically valid result, so an INVALID
			// result keeps its first reason.
			if (result.getResult() == VerifyingResultWrapper.VALID && !properties.isPerformOnlyCryptoVerification()) {
				checkCertificate(certificate, candidates, properties, result);
			}
		} catch (Exception e) {
			result.setResult(VerifyingResultWrapper.ERROR);
			result.setFailureMessage(e.getMessage());
		}
		return result;
	}

	private void checkCertificate(org.mozilla.jss.d.a.a certificate, List<org.mozilla.jss.d.a.a> candidates,
			VerifyingProperties properties, VerifyingResultWrapper result) throws Exception {
		// Without a verifying date the chain is checked at the current time.
		Date at = properties.getVerifyingDate() != null ? properties.getVerifyingDate() : new Date();
		VerificationContext context = new VerificationContext(properties, publicProvider, at, candidates);
		try {
			// A rejected certificate turns the result INVALID with the context's message; an
			// exception thrown while building the context escapes and becomes ERROR.
			context.checkCertificate(certificate, properties.isVerifyOnCRL(), VerificationContext.USAGE_SIGNING,
					properties.getLocalStore());
		} catch (Exception e) {
			fail(result, e.getMessage());
		}
	}

	/**
	 * Verifies the signer info of the signature (see {@link #signerInfo}); a
	 * counter-signature signs its parent's signature value.
	 */
	private org.mozilla.jss.d.a.a verifyCms(SignatureWrapper signature, byte[] encoded,
			List<org.mozilla.jss.d.a.a> candidates, VerifyingResultWrapper result) throws Exception {
		// The encoded bytes must already be DER, since no PEM decoding happens here;
		// SignatureHelper stores them that way.
		SignedData signedData = SignedData.getInstance(ContentInfo.getInstance(encoded).getContent());
		List<X509Certificate> certificates = new ArrayList<X509Certificate>();
		if (signedData.getCertificates() != null) {
			for (ASN1Encodable c : signedData.getCertificates()) {
				if (c.toASN1Primitive() instanceof ASN1Sequence) {
					X509Certificate x509 = CertificateUtils.toX509(c.toASN1Primitive().getEncoded(ASN1Encoding.DER));
					certificates.add(x509);
					// Every certificate also goes into candidates, in the decoded form the chain
					// check takes.
					candidates.add(decode(x509.getEncoded()));
				}
			}
		}
		ASN1Sequence signerInfo = signerInfo(signature, signedData);
		X509Certificate signer = signerInfo == null ? null : findCertificate(signerInfo.getObjectAt(1), certificates);
		// A place id past the last signer info, or a signer certificate missing from the signed
		// data, ends here and gives ERROR.
		if (signerInfo == null || signer == null) {
			throw new IllegalArgumentException("no signer certificate in the signature");
		}
		byte[] content = signature.getExportedData();
		ASN1Encodable inside = signedData.getContentInfo().getContent();
		// A counter signature's content is its parent's signature value octets, never the exported
		// data.
		if (signature.isCounterSignature()) {
			content = signatureValue(signerInfo(signature.getParent(), signedData));
		} else if (content == null && inside != null) {
			content = ASN1OctetString.getInstance(inside).getOctets();
		}
		if (content == null) {
			throw new IllegalArgumentException("the signed content is not available");
		}
		// The digest algorithm is the third SignerInfo field; an unsupported one throws and gives
		// ERROR.
		SupportedDigestAlgorithm digest = digestAlgorithm(AlgorithmIdentifier.getInstance(signerInfo.getObjectAt(2)));
		byte[] contentDigest = MessageDigest.getInstance(digest.toString()).digest(content);
		ASN1Set signedAttributes = null;
		if (signerInfo.getObjectAt(3) instanceof ASN1TaggedObject) {
			signedAttributes = ASN1Set.getInstance((ASN1TaggedObject) signerInfo.getObjectAt(3), false);
		}
		byte[] signatureValue = signatureValue(signerInfo);
		byte[] signed = content;
		// With signed attributes the signature covers them rather than the content, so the content
		// is tied in through the messageDigest attribute; if that attribute is missing,
		// messageDigest stays null and never equals the digest.
		if (signedAttributes != null) {
			byte[] messageDigest = null;
			for (ASN1Encodable a : signedAttributes) {
				Attribute attribute = Attribute.getInstance(a);
				if (attribute.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_messageDigest)) {
					messageDigest = ASN1OctetString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
				}
			}
			if (!Arrays.equals(messageDigest, contentDigest)) {
				fail(result, "the digest of the signed content does not match the signature");
			}
			// Re-encoded as a DER SET, because the signature is computed over that encoding, not
			// over the implicit [0] form stored in the signer info.
			signed = signedAttributes.getEncoded(ASN1Encoding.DER);
		}
		org.mozilla.jss.d.a.a certificate = decode(signer.getEncoded());
		// This runs even after a digest mismatch; fail keeps the first message.
		if (!publicProvider.verifySignature(signed, signatureValue, null, certificate, digest)) {
			fail(result, "the signature value does not match");
		}
		// A failure message is only set through fail here, so having none means both checks
		// passed.
		if (result.getFailureMessage() == null) {
			result.setResult(VerifyingResultWrapper.VALID);
		}
		return certificate;
	}

	/**
	 * The signer info at the signature's place, its element id ("2" the second, "2.1" the first
	 * counter-signature of it): among the top-level signer infos, or for a counter-signature among
	 * its parent's counter-signatures.
	 */
	private static ASN1Sequence signerInfo(SignatureWrapper signature, SignedData signedData) {
		// For a counter signature the parent is found first, recursively; then the values of its
		// counterSignature attributes are listed in order, giving the same flat numbering
		// SignatureHelper uses.
		Iterable<ASN1Encodable> signerInfos = signedData.getSignerInfos();
		if (signature.isCounterSignature()) {
			ASN1Sequence parent = signerInfo(signature.getParent(), signedData);
			List<ASN1Encodable> counterSignatures = new ArrayList<ASN1Encodable>();
			for (int i = 3; parent != null && i < parent.size(); i++) {
				if (parent.getObjectAt(i) instanceof ASN1TaggedObject
						&& ((ASN1TaggedObject) parent.getObjectAt(i)).getTagNo() == 1) {
					for (ASN1Encodable a : ASN1Set.getInstance((ASN1TaggedObject) parent.getObjectAt(i), false)) {
						Attribute attribute = Attribute.getInstance(a);
						if (attribute.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_counterSignature)) {
							counterSignatures.addAll(Arrays.asList(attribute.getAttrValues().toArray()));
						}
					}
				}
			}
			signerInfos = counterSignatures;
		}
		ASN1Sequence signerInfo = null;
		String place = signature.getSignatureElement();
		// Only the last segment of the place id counts here, so "2.3" takes the third entry of the
		// list built for parent "2".
		int n = Integer.parseInt(place.substring(place.lastIndexOf('.') + 1));
		for (ASN1Encodable si : signerInfos) {
			// Counts down to the n-th entry, starting at 1; the loop keeps going, but n stays
			// below zero, so the match is kept. An n larger than the list leaves null.
			if (--n == 0) {
				signerInfo = ASN1Sequence.getInstance(si);
			}
		}
		return signerInfo;
	}

	/** The signature value: after the signature algorithm, which follows the optional [0] signed attributes. */
	private static byte[] signatureValue(ASN1Sequence signerInfo) {
		// With signed attributes, field 3 is [0], 4 the signature algorithm and 5 the value;
		// without them, 3 is the algorithm and 4 the value.
		int next = signerInfo.getObjectAt(3) instanceof ASN1TaggedObject ? 5 : 4;
		return ASN1OctetString.getInstance(signerInfo.getObjectAt(next)).getOctets();
	}

	/** The signature element at the signature's place, its element id ("2.1": the first inside the second). */
	private org.mozilla.jss.d.a.a verifyXml(SignatureWrapper signature, byte[] encoded, VerifyingProperties properties,
			VerifyingResultWrapper result) throws Exception {
		// XML wrappers from SignatureHelper carry the whole source document as exported data;
		// without it the signature's own bytes are parsed.
		byte[] document = signature.getExportedData() != null ? signature.getExportedData() : encoded;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(document));
		NodeList all = doc.getElementsByTagNameNS(DSIG, "Signature");
		Element element = null;
		// Each segment narrows the search to signatures directly inside the one found so far: for
		// "2.1" the second top-level Signature is taken first, then the first Signature whose
		// nearest enclosing Signature is that one.
		for (String place : signature.getSignatureElement().split("\\.")) {
			Element outer = element;
			element = null;
			for (int i = 0, n = Integer.parseInt(place); i < all.getLength() && element == null; i++) {
				if (SignatureHelper.outerSignature((Element) all.item(i)) == outer && --n == 0) {
					element = (Element) all.item(i);
				}
			}
		}
		if (element == null) {
			throw new IllegalArgumentException("no XML signature found");
		}
		// Without a DTD the parser knows no ID attributes, so every Id is declared one before
		// validation; otherwise same-document references such as "#id" would not resolve.
		markIds(doc.getDocumentElement());
		// A one-element array, so the anonymous selector can hand back the certificate it picked.
		final X509Certificate[] signer = new X509Certificate[1];
		DOMValidateContext context = new DOMValidateContext(new KeySelector() {
			@Override
			public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method,
					XMLCryptoContext ctx) throws KeySelectorException {
				// The first X509Certificate in the key info provides the key; a missing KeyInfo,
				// or one without a certificate, makes selection fail.
				for (Object content : keyInfo == null ? new ArrayList<Object>() : keyInfo.getContent()) {
					if (content instanceof X509Data) {
						for (Object data : ((X509Data) content).getContent()) {
							if (data instanceof X509Certificate && signer[0] == null) {
								signer[0] = (X509Certificate) data;
							}
						}
					}
				}
				if (signer[0] == null) {
					throw new KeySelectorException("no certificate in the key info");
				}
				final Key key = signer[0].getPublicKey();
				return new KeySelectorResult() {
					@Override
					public Key getKey() {
						return key;
					}
				};
			}
		}, element);
		XMLSignature xml = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context);
		boolean valid = xml.validate(context);
		// Only the selector sets signer[0]; without it there is no certificate to return.
		if (signer[0] == null) {
			throw new IllegalArgumentException("no certificate in the key info");
		}
		if (valid) {
			result.setResult(VerifyingResultWrapper.VALID);
		} else {
			fail(result, "the XML signature does not match the signed data");
		}
		return decode(signer[0].getEncoded());
	}

	/** Lets references by id find the elements carrying an Id attribute. */
	private static void markIds(Element element) {
		if (element.hasAttribute("Id")) {
			element.setIdAttribute("Id", true);
		}
		// Recurses through element children only; called on the document element, it covers the
		// whole tree.
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				markIds((Element) children.item(i));
			}
		}
	}

	private static void fail(VerifyingResultWrapper result, String message) {
		// Once the result is INVALID, later calls set the result again but keep the first reason.
		result.setResult(VerifyingResultWrapper.INVALID);
		if (result.getFailureMessage() == null) {
			result.setFailureMessage(message);
		}
	}

	private static SupportedDigestAlgorithm digestAlgorithm(AlgorithmIdentifier id) {
		// Converts the identifier to the JSS type through its dotted string; an unsupported one
		// throws, and verifySignature reports ERROR.
		SupportedDigestAlgorithm algorithm = SupportedDigestAlgorithm
				.fromOid(new org.mozilla.jss.asn1.OBJECT_IDENTIFIER(id.getAlgorithm().getId()));
		if (algorithm == null) {
			throw new IllegalArgumentException("unsupported digest algorithm " + id.getAlgorithm());
		}
		return algorithm;
	}

	private static X509Certificate findCertificate(ASN1Encodable sid, List<X509Certificate> certificates) {
		for (X509Certificate cert : certificates) {
			// Key-identifier form: the extension value is a DER octet string that wraps the
			// identifier's own octet string, so it is unwrapped twice before the bytes are
			// compared.
			if (sid instanceof ASN1TaggedObject) {
				byte[] ski = cert.getExtensionValue("2.5.29.14");
				if (ski != null && Arrays.equals(ASN1OctetString.getInstance((ASN1TaggedObject) sid, false).getOctets(),
						ASN1OctetString.getInstance(ASN1OctetString.getInstance(ski).getOctets()).getOctets())) {
					return cert;
				}
			} else {
				IssuerAndSerialNumber id = IssuerAndSerialNumber.getInstance(sid);
				// Issuer-and-serial form needs both the serial number and the issuer name to
				// match; the first certificate that matches is returned.
				if (cert.getSerialNumber().equals(id.getCertificateSerialNumber().getValue())
						&& X500Name.getInstance(cert.getIssuerX500Principal().getEncoded()).equals(id.getName())) {
					return cert;
				}
			}
		}
		return null;
	}

	/**
	 * Re-decodes the DER bytes through JSS's ASN1Util into the type that the provider and
	 * VerificationContext take.
	 */
	private static org.mozilla.jss.d.a.a decode(byte[] der) throws Exception {
		return (org.mozilla.jss.d.a.a) ASN1Util.decode(org.mozilla.jss.d.a.a.f(), der);
	}
}
