package pl.com.galmelix.pkix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.TimeBase;
import org.mozilla.jss.asn1.UTCTime;
import org.mozilla.jss.c.a;
import org.mozilla.jss.c.o;
import org.mozilla.jss.c.u;
import org.mozilla.jss.c.w;

import pl.com.galmelix.asn1.CertificateChoices;
import pl.com.galmelix.cert.CodedEngineException;
import pl.com.galmelix.cert.TokenException;
import pl.com.galmelix.cert.VerificationContext;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.util.ByteArrayUtil;

/**
 * Reads the signer of a signer info: its certificate, its certificate path
 * and its attributes.
 */
public final class CertificateHelper {

	private CertificateHelper() {
	}

	/**
	 * The certificate of the signed data the signer info belongs to whose
	 * issuer and serial number the signer info names, or null.
	 */
	public static org.mozilla.jss.d.a.a findSignerCertificate(w signer) {
		u signedData = signer.getSignedData();
		SET certificates = signedData == null ? null : signedData.e();
		o id = signer.d();
		for (int i = 0; certificates != null && i < certificates.size(); i++) {
			org.mozilla.jss.d.a.a cert = ((CertificateChoices) certificates.elementAt(i)).getCertificate();
			if (cert != null && cert.e().b().equals(id.b())
					&& Arrays.equals(ASN1Util.encode(cert.e().d()), ASN1Util.encode(id.getIssuer()))) {
				return cert;
			}
		}
		return null;
	}

	/**
	 * The certificate path from the certificate up to a self-signed one (as
	 * {@link VerificationContext} builds it, revocation not checked), wrapped.
	 */
	public static List<CertificateInfoWrapper> buildCertPath(org.mozilla.jss.d.a.a certificate, LocalStore store,
			CertificateInfoWrapperFactory factory) throws CodedEngineException, TokenException, InvalidBERException {
		VerificationContext context = new VerificationContext(null, null, null, null);
		context.checkCertificate(certificate, false, 0, store);
		List<CertificateInfoWrapper> path = new ArrayList<CertificateInfoWrapper>();
		for (org.mozilla.jss.d.a.a cert : context.getCertificates()) {
			path.add(factory.create(cert));
		}
		return path;
	}

	/**
	 * The attributes (the signer's authenticated ones when none are given) by
	 * type: object identifiers in dotted form, times as dates, octet strings
	 * and other values in hex.
	 */
	public static Properties readAttributes(SET attributes, w signer) throws InvalidBERException {
		if (attributes == null) {
			attributes = signer.h();
		}
		Properties result = new Properties();
		for (int i = 0; attributes != null && i < attributes.size(); i++) {
			a attribute = (a) attributes.elementAt(i);
			if (attribute.b().size() > 0) {
				result.setProperty(attribute.a_4().toDottedString(), format(attribute.b().elementAt(0)));
			}
		}
		return result;
	}

	private static String format(ASN1Value value) throws InvalidBERException {
		ANY any = value instanceof ANY ? (ANY) value : new ANY(ASN1Util.encode(value));
		if (OBJECT_IDENTIFIER.TAG.equals(any.getTag())) {
			return ((OBJECT_IDENTIFIER) any.decodeWith(OBJECT_IDENTIFIER.getTemplate())).toDottedString();
		}
		if (UTCTime.TAG.equals(any.getTag())) {
			return ((TimeBase) any.decodeWith(UTCTime.getTemplate())).toDate().toString();
		}
		if (GeneralizedTime.TAG.equals(any.getTag())) {
			return ((TimeBase) any.decodeWith(GeneralizedTime.getTemplate())).toDate().toString();
		}
		return ByteArrayUtil.toHexString(OCTET_STRING.TAG.equals(any.getTag())
				? ((OCTET_STRING) any.decodeWith(OCTET_STRING.getTemplate())).toByteArray()
				: any.getEncoded());
	}
}
