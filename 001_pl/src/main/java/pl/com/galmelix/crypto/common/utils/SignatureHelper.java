/*
 * Turns CMS or XML signature bytes into SignatureWrapper trees and hands back the bytes and signed
 * content they carry. The getSignature, getSignatureTree and extractSignatures methods all go
 * through read, which picks the format with isXml. XML goes through xmlWrapper for each outermost
 * Signature element, and CMS through cmsWrapper for each top-level signer info. Both recurse into
 * counter signatures and attach children with link. Each wrapper gets a dotted place id such as
 * "2.1", which VerifyingAdapter uses to find the same signature again, so the numbering order here
 * has to stay in step with it.
 */
package pl.com.galmelix.crypto.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.x509.Time;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.cert.TimeStampClient;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampInfoWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataWriter;

/**
 * Reads the signatures of CMS (CAdES, PKCS#7) and XML (XMLDSig, XAdES) documents into
 * {@link SignatureWrapper} trees: top signatures with their counter signatures as children.
 */
public class SignatureHelper {

	/**
	 * Namespace of the XML signature elements; every element lookup here uses it except
	 * SigningTime and QualifyingProperties, which match any namespace.
	 */
	private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
	/**
	 * Either this identifier or the standard archive time-stamp attribute makes cmsWrapper store a
	 * time-stamp as the archive one.
	 */
	private static final ASN1ObjectIdentifier ARCHIVE_TIME_STAMP_V2 = PKCSObjectIdentifiers.id_aa.branch("48");

	/**
	 * Any failure, including a read or parse error, is rethrown as EngineException with the same
	 * message; these wrappers carry no signed content.
	 */
	public static SignatureWrapper[] getSignatureTree(URI uri) throws EngineException {
		try {
			return read(DataReader.readData(uri), null, false);
		} catch (Exception e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	public static SignatureWrapper[] getSignatureTree(byte[] data) throws EngineException {
		try {
			return read(data, null, false);
		} catch (Exception e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	/** @param includeData whether the wrappers keep the signed content found inside */
	public static SignatureWrapper[] getSignature(URI uri, boolean includeData) throws Exception {
		return read(DataReader.readData(uri), null, includeData);
	}

	/** @param store not needed: the signing certificates are read from the signatures; may be null */
	public static SignatureWrapper[] getSignature(byte[] data, LocalStore store, boolean includeData)
			throws Exception {
		return read(data, store, includeData);
	}

	public static SignatureWrapper[] extractSignatures(byte[] data, boolean includeData) throws Exception {
		return read(data, null, includeData);
	}

	/** @return the encoded signature (the XML signature element or the CMS signed data) */
	public static byte[] getSignatureBytes(SignatureWrapper signature, LocalStore store) throws Exception {
		return signature.getSignatureBuffer() != null ? signature.getSignatureBuffer()
				: DataReader.readData(signature.getSignatureFile());
	}

	public static void saveSignature(SignatureWrapper signature, File file, LocalStore store) throws Exception {
		DataWriter.writeData(file.getPath(), getSignatureBytes(signature, store));
	}

	/** @return the content signed inside the signature, null for a detached one */
	public static byte[] getSignedData(SignatureWrapper signature, LocalStore store) throws Exception {
		if (signature.getExportedData() != null)
			return signature.getExportedData();
		byte[] data = getSignatureBytes(signature, store);
		// XML bytes are returned whole, because no content is pulled out of XML; for CMS it is the
		// encapsulated octets, or null when the signature is detached.
		return isXml(data) ? data : content(signedData(data));
	}

	private static SignatureWrapper[] read(byte[] data, LocalStore store, boolean includeData) throws Exception {
		List<SignatureWrapper> top = new ArrayList<SignatureWrapper>();
		// The format comes from the first meaningful byte (see isXml); anything not XML is taken
		// as CMS, in PEM or DER.
		if (isXml(data)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Rejects any DOCTYPE, so the input cannot declare entities for the parser to expand.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
			// This matches Signature elements at every depth; nested ones are skipped here and
			// reached through xmlWrapper's recursion.
			NodeList all = doc.getElementsByTagNameNS(DSIG, "Signature");
			for (int i = 0; i < all.getLength(); i++) {
				Element e = (Element) all.item(i);
				if (outerSignature(e) == null) // the document: its references are checked against it
					top.add(xmlWrapper(e, null, data, String.valueOf(top.size() + 1)));
			}
		} else {
			// Normalised to DER once, so every wrapper stores, and later re-parses, plain DER.
			data = decodeDer(data);
			SignedData sd = signedData(data);
			// Only the top-level signers get the encapsulated content; cmsWrapper passes null to
			// counter signatures.
			byte[] content = includeData ? content(sd) : null;
			// Ids follow signer-info order and start at 1, so the second signer info becomes "2".
			for (ASN1Encodable si : sd.getSignerInfos())
				top.add(cmsWrapper(ASN1Sequence.getInstance(si), sd, data, content, null, String.valueOf(top.size() + 1)));
		}
		return top.toArray(new SignatureWrapper[0]);
	}

	/** @param id its place in the tree, as {@link #cmsWrapper} gives it */
	private static SignatureWrapper xmlWrapper(Element e, SignatureWrapper parent, byte[] content, String id)
			throws Exception {
		// Serialises just this element, with any nested counter signatures, into the wrapper's
		// signature buffer.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(e), new StreamResult(out));
		NodeList certs = e.getElementsByTagNameNS(DSIG, "X509Certificate");
		// Takes the first X509Certificate in document order among all descendants; when there is
		// none, the subject is empty and no signing certificate is set.
		X509Certificate signer = certs.getLength() == 0 ? null : CertificateUtils.toX509(Base64.getMimeDecoder().decode(
				certs.item(0).getTextContent().trim()));
		String subject = signer == null ? "" : signer.getSubjectX500Principal().getName();
		NodeList times = e.getElementsByTagNameNS("*", "SigningTime");
		Date time = times.getLength() == 0 ? null : ByteUtil.parseDate(times.item(0).getTextContent());
		SignatureWrapper w = new SignatureWrapper(out.toByteArray(), subject, time, id);
		w.setSignatureType(e.getElementsByTagNameNS("*", "QualifyingProperties").getLength() > 0
				? SignatureType.XAdES_BES : SignatureType.XMLDSIG);
		// The whole source document is kept, because VerifyingAdapter parses it again to find this
		// element by its place id.
		w.setExportedData(content);
		// Expects a SignatureValue to be present; DOM's getAttribute gives an empty string when it
		// has no Id.
		w.setSignatureValueId(((Element) e.getElementsByTagNameNS(DSIG, "SignatureValue").item(0)).getAttribute("Id"));
		if (signer != null)
			w.setSigningCertificate(certificate(signer.getEncoded()));
		NodeList references = ((Element) e.getElementsByTagNameNS(DSIG, "SignedInfo").item(0))
				.getElementsByTagNameNS(DSIG, "Reference");
		for (int i = 0; i < references.getLength(); i++) {
			Element r = (Element) references.item(i);
			String uri = r.getAttribute("URI");
			// An empty URI or a same-document fragment counts as content inside the document, and
			// only external URIs are kept.
			boolean inside = uri.isEmpty() || uri.startsWith("#");
			// References of the signed-properties type are left out, so only data references are
			// listed.
			if (!r.getAttribute("Type").endsWith("SignedProperties"))
				w.addReferenceWrapper(new ReferenceWrapper(inside, inside ? null : uri));
		}
		link(w, parent);
		NodeList inner = e.getElementsByTagNameNS(DSIG, "Signature");
		int counter = 0;
		// Only direct counter signatures, whose nearest enclosing Signature is this one, are
		// numbered here, e.g. "1.1" and "1.2"; deeper ones get theirs in the recursive call, e.g.
		// "1.1.1".
		for (int i = 0; i < inner.getLength(); i++)
			if (outerSignature((Element) inner.item(i)) == e)
				xmlWrapper((Element) inner.item(i), w, content, id + "." + ++counter);
		return w;
	}

	/**
	 * A SignerInfo: version, sid, digest algorithm, [0] signed attributes, ..., [1] unsigned ones.
	 * @param id its place in the tree: "2" the second signer, "2.1" the first counter signature of it
	 */
	private static SignatureWrapper cmsWrapper(ASN1Sequence si, SignedData sd, byte[] data, byte[] content,
			SignatureWrapper parent, String id) throws Exception {
		// Signed attributes are implicit [0] and unsigned ones implicit [1]; the search starts
		// after version, sid and digest algorithm.
		ASN1Set signed = null, unsigned = null;
		for (int i = 3; i < si.size(); i++)
			if (si.getObjectAt(i) instanceof ASN1TaggedObject) {
				ASN1TaggedObject t = (ASN1TaggedObject) si.getObjectAt(i);
				if (t.getTagNo() == 0)
					signed = ASN1Set.getInstance(t, false);
				else if (t.getTagNo() == 1)
					unsigned = ASN1Set.getInstance(t, false);
			}
		Date time = null;
		for (int i = 0; signed != null && i < signed.size(); i++) {
			Attribute a = Attribute.getInstance(signed.getObjectAt(i));
			// If several signingTime attributes occur the last one wins; with none the time stays
			// null.
			if (a.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_signingTime))
				time = Time.getInstance(a.getAttrValues().getObjectAt(0)).getDate();
		}
		X509Certificate signer = signer(si.getObjectAt(1), sd);
		// Every wrapper, counter signatures included, holds the whole CMS bytes; its place id
		// picks out its signer info inside them.
		SignatureWrapper w = new SignatureWrapper(data, signer == null ? "" : signer.getSubjectX500Principal().getName(),
				time, id);
		w.setExportedData(content);
		// CMS has no element ids, so the place id also serves as the signature value id.
		w.setSignatureValueId(id);
		if (signer != null)
			w.setSigningCertificate(certificate(signer.getEncoded()));
		// True when the content is encapsulated, false when the signature is detached.
		w.addReferenceWrapper(new ReferenceWrapper(sd.getContentInfo().getContent() != null, null));
		link(w, parent);
		// Counter numbering runs on across all counterSignature attributes and their values, in
		// the same flat order that VerifyingAdapter.signerInfo rebuilds; two attributes with one
		// value each give "1.1" and "1.2".
		int counter = 0;
		for (int i = 0; unsigned != null && i < unsigned.size(); i++) {
			Attribute a = Attribute.getInstance(unsigned.getObjectAt(i));
			if (a.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_counterSignature))
				for (ASN1Encodable cs : a.getAttrValues())
					cmsWrapper(ASN1Sequence.getInstance(cs), sd, data, null, w, id + "." + ++counter);
			else if (a.getAttrType().equals(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken))
				w.setSignatureTimeStamp(timeStamp(a, id + "/" + (i + 1)));
			else if (a.getAttrType().equals(PKCSObjectIdentifiers.id_aa_ets_archiveTimestamp)
					|| a.getAttrType().equals(ARCHIVE_TIME_STAMP_V2))
				w.setArchiveTimeStamp(timeStamp(a, id + "/" + (i + 1)));
		}
		// When the type is chosen, an archive time-stamp outranks a signature time-stamp.
		w.setSignatureType(w.getArchiveTimeStamp() != null ? SignatureType.PKCS7_A
				: w.getSignatureTimeStamp() != null ? SignatureType.PKCS7_T : SignatureType.PKCS7);
		return w;
	}

	private static void link(SignatureWrapper w, SignatureWrapper parent) {
		// Top-level signatures keep no parent and stay non-counter.
		if (parent != null) {
			w.setParent(parent);
			w.setCounterSignature(true);
			parent.addChild(w);
		}
	}

	/** A time-stamp attribute: its token, a ContentInfo, read as the time-stamp client reads one. */
	private static TimeStampWrapper timeStamp(Attribute a, String id) throws Exception {
		// Only the first value of the attribute is read, re-encoded as DER before parsing.
		TimeStampInfoWrapper token = TimeStampClient.parseResultWrapper(
				a.getAttrValues().getObjectAt(0).toASN1Primitive().getEncoded(ASN1Encoding.DER));
		return new TimeStampWrapper(id, token.getTime(),
				certificate(org.mozilla.jss.asn1.ASN1Util.encode(token.getCertificate())));
	}

	/** The certificate as {@code SignatureLibrary.describeCertificate} reads one. */
	private static KeyCertInfo certificate(byte[] der) throws Exception {
		KeyCertInfo info = new KeyCertInfo();
		info.setCert(der);
		return info;
	}

	private static X509Certificate signer(ASN1Encodable sid, SignedData sd) throws Exception {
		// Without a certificate set the signer stays unknown, and the wrapper gets an empty
		// subject.
		if (sd.getCertificates() == null)
			return null;
		for (ASN1Encodable c : sd.getCertificates()) {
			// Entries that are not plain sequences are skipped instead of failing the whole read.
			if (!(c.toASN1Primitive() instanceof ASN1Sequence))
				continue;
			X509Certificate x = CertificateUtils.toX509(c.toASN1Primitive().getEncoded());
			boolean match;
			if (sid instanceof ASN1TaggedObject) {
				// Key-identifier form: the extension value is an octet string that wraps another
				// octet string, whose inner bytes are compared with the sid's.
				byte[] ski = x.getExtensionValue("2.5.29.14");
				match = ski != null && Arrays.equals(ASN1OctetString.getInstance((ASN1TaggedObject) sid, false).getOctets(),
						ASN1OctetString.getInstance(ASN1OctetString.getInstance(ski).getOctets()).getOctets());
			} else {
				// Issuer-and-serial form is matched on the serial number alone; the first
				// certificate that matches is returned.
				match = x.getSerialNumber().equals(
						IssuerAndSerialNumber.getInstance(sid).getCertificateSerialNumber().getValue());
			}
			if (match)
				return x;
		}
		return null;
	}

	/** @return the signature element that holds the signature element, or null */
	public static Element outerSignature(Element e) {
		// Walks up the ancestors; the Document node is not an Element, so reaching it ends the
		// loop with null.
		for (Node n = e.getParentNode(); n instanceof Element; n = n.getParentNode())
			if (DSIG.equals(n.getNamespaceURI()) && "Signature".equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static SignedData signedData(byte[] data) {
		// decodeDer gives DER input back unchanged, so already decoded bytes pass through as they
		// are.
		return SignedData.getInstance(ContentInfo.getInstance(decodeDer(data)).getContent());
	}

	private static byte[] content(SignedData sd) {
		ASN1Encodable c = sd.getContentInfo().getContent();
		return c == null ? null : ASN1OctetString.getInstance(c).getOctets();
	}

	private static boolean isXml(byte[] data) {
		// Leading whitespace and the byte values 0xEF, 0xBB and 0xBF are skipped, and the first
		// other byte decides, "<" meaning XML; empty or all-skipped input counts as not XML.
		for (byte b : data) {
			if (b == '<')
				return true;
			if (!Character.isWhitespace(b) && (b & 0xff) != 0xef && (b & 0xff) != 0xbb && (b & 0xff) != 0xbf)
				return false;
		}
		return false;
	}

	private static byte[] decodeDer(byte[] data) {
		// Data starting with 0x30 is taken as DER already; anything else is read as text such as
		// PEM, its -----BEGIN ...----- and -----END ...----- lines are removed, and the rest is
		// MIME Base64 decoded, which ignores line breaks.
		if (data.length > 0 && data[0] == 0x30)
			return data;
		String text = new String(data, StandardCharsets.US_ASCII).replaceAll("-----[A-Z0-9 ]+-----", "");
		return Base64.getMimeDecoder().decode(text.trim());
	}
}
