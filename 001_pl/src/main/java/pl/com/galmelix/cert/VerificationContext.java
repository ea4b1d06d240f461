/*
 * Walks a chain upward from a given certificate. checkCertificate checks usage on the starting
 * certificate. It then checks each certificate's validity time and finds its issuer among the
 * candidates, the chain so far and certificates downloaded through Authority Information Access.
 * When asked, it also checks the certificate against a CRL signed by that issuer. The walk ends at
 * a self-signed certificate. The certificates and CRLs met accumulate in lists that persist across
 * calls on the same context.
 */
package pl.com.galmelix.cert;

import java.net.URI;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.d.a.a;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.library.properties.VerifyingProperties;
import pl.com.galmelix.crypto.provider.interfaces.PublicCryptoProvider;
import pl.com.galmelix.localstore.CrlData;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.localstore.RevocationData;
import pl.com.galmelix.transport.DataReader;

/**
 * Checks a certificate at a given time: builds its chain up to a self-signed certificate (from
 * the given certificates and those named by the Authority Information Access), checks each
 * one's validity and, when asked, its revocation against the CRLs of its distribution points.
 * The chain and the revocation data used stay available afterwards.
 */
public class VerificationContext {

	/** Usage checked for signing certificates: digitalSignature or nonRepudiation. */
	public static final int USAGE_SIGNING = 1;
	/** Usage checked for time stamping certificates: extended key usage timeStamping. */
	public static final int USAGE_TIME_STAMPING = 4;

	private final VerifyingProperties properties;
	private final PublicCryptoProvider provider;
	/**
	 * A copy of the caller's list, so findIssuer can add downloaded issuers without touching the
	 * caller's list.
	 */
	private final List<a> candidates = new ArrayList<a>();
	/**
	 * Grows over every check and is returned directly by getCertificates, so callers see later
	 * additions.
	 */
	private final ArrayList<a> certificates = new ArrayList<a>();
	/**
	 * Like certificates, the CRLs used accumulate across calls, each added only once.
	 */
	private final ArrayList<RevocationData> revocationData = new ArrayList<RevocationData>();
	/**
	 * Null means the current time, taken at each check.
	 */
	private Date time;

	/** @param candidates certificates the chain may be built from, may be null */
	public VerificationContext(VerifyingProperties properties, PublicCryptoProvider provider, Date time,
			List<a> candidates) {
		this.properties = properties;
		this.provider = provider;
		this.time = time;
		if (candidates != null)
			this.candidates.addAll(candidates);
	}

	public PublicCryptoProvider getProvider() {
		return provider;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/** @return the certificates of the chains checked so far */
	public ArrayList<a> getCertificates() {
		return certificates;
	}

	/** @return the revocation data used so far */
	public ArrayList<RevocationData> getRevocationData() {
		return revocationData;
	}

	/**
	 * Both validateCertificate and verify only delegate to checkCertificate.
	 */
	public void validateCertificate(a certificate, boolean checkRevocation, int usage, LocalStore store)
			throws CodedEngineException, TokenException {
		checkCertificate(certificate, checkRevocation, usage, store);
	}

	public void verify(a certificate, boolean checkRevocation, int usage, LocalStore store)
			throws CodedEngineException, TokenException {
		checkCertificate(certificate, checkRevocation, usage, store);
	}

	/**
	 * @param usage {@link #USAGE_SIGNING}, {@link #USAGE_TIME_STAMPING}, other values check none
	 * @param store cache of revocation lists, the properties' one when null
	 */
	public void checkCertificate(a certificate, boolean checkRevocation, int usage, LocalStore store)
			throws CodedEngineException, TokenException {
		Date at = time != null ? time : new Date();
		// The store is chosen in this order: the argument, then the properties' store, then a new
		// empty LocalStore.
		if (store == null && properties != null)
			store = properties.getLocalStore();
		if (store == null)
			store = new LocalStore();
		// Usage is checked on the starting certificate only, not on its issuers.
		checkUsage(x509(certificate), usage);
		a current = certificate;
		while (true) {
			X509Certificate x = x509(current);
			// Both bounds are inclusive, so a time equal to notBefore or notAfter passes.
			if (at.before(x.getNotBefore()) || at.after(x.getNotAfter()))
				throw new CodedEngineException("certificate not valid at " + at + ": " + x.getSubjectX500Principal(), 1040);
			// The validity check runs first, so a certificate that fails it is not recorded;
			// contains keeps repeated calls from adding duplicates.
			if (!certificates.contains(current))
				certificates.add(current);
			// A certificate that names and verifies itself ends the walk, so the top certificate
			// is never checked for revocation.
			if (isIssuedBy(current, current))
				return;
			a issuer = findIssuer(current, x);
			if (issuer == null)
				throw new CodedEngineException("issuer not found: " + x.getIssuerX500Principal(), 1041);
			if (checkRevocation)
				checkRevocation(x, x509(issuer), store, at);
			current = issuer;
		}
	}

	/** @return true when the issuer's key verifies the certificate's signature */
	public static boolean isIssuedBy(a certificate, a issuer) {
		try {
			X509Certificate c = x509(certificate);
			X509Certificate i = x509(issuer);
			// Names are compared first, so the signature is verified only for a matching issuer.
			// Any exception, including an undecodable certificate, yields false.
			if (!c.getIssuerX500Principal().equals(i.getSubjectX500Principal()))
				return false;
			c.verify(i.getPublicKey());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private a findIssuer(a certificate, X509Certificate x) {
		// Candidates come before certificates already in the chain. The identity test skips the
		// certificate itself, since self-signed ones end the walk before this is called.
		List<a> known = new ArrayList<a>(candidates);
		known.addAll(certificates);
		for (a c : known)
			if (c != certificate && isIssuedBy(certificate, c))
				return c;
		// Authority Information Access: getExtensionValue returns the value wrapped in an OCTET
		// STRING, hence the getOctets unwrapping below.
		byte[] ext = x.getExtensionValue("1.3.6.1.5.5.7.1.1");
		if (ext == null)
			return null;
		for (AccessDescription d : AuthorityInformationAccess
				.getInstance(ASN1OctetString.getInstance(ext).getOctets()).getAccessDescriptions()) {
			// Only caIssuers locations given as URIs are tried.
			if (!d.getAccessMethod().equals(AccessDescription.id_ad_caIssuers)
					|| d.getAccessLocation().getTagNo() != GeneralName.uniformResourceIdentifier)
				continue;
			try {
				byte[] der = DataReader.readData(URI.create(d.getAccessLocation().getName().toString()));
				a c = (a) ASN1Util.decode(a.f(), der);
				if (isIssuedBy(certificate, c)) {
					// Kept so later lookups in this context find it without downloading it again.
					candidates.add(c);
					return c;
				}
			} catch (Exception e) {
				// try the next location
			}
		}
		return null;
	}

	private void checkRevocation(X509Certificate x, X509Certificate issuer, LocalStore store, Date at)
			throws CodedEngineException, TokenException {
		// Without the CRL distribution points extension the certificate cannot be checked, and the
		// walk fails.
		byte[] ext = x.getExtensionValue("2.5.29.31");
		if (ext == null)
			throw new CodedEngineException("no CRL distribution point: " + x.getSubjectX500Principal(), 1042);
		Exception failure = null;
		for (DistributionPoint dp : CRLDistPoint.getInstance(ASN1OctetString.getInstance(ext).getOctets())
				.getDistributionPoints()) {
			DistributionPointName name = dp.getDistributionPoint();
			// Only distribution points with a full name are tried, and of their names only URIs.
			if (name == null || name.getType() != DistributionPointName.FULL_NAME)
				continue;
			for (GeneralName g : GeneralNames.getInstance(name.getName()).getNames()) {
				if (g.getTagNo() != GeneralName.uniformResourceIdentifier)
					continue;
				try {
					CrlData crl = store.getCrl(URI.create(g.getName().toString()));
					// The CRL must verify with the issuer's key; one that does not counts as a
					// failure, and the next URI is tried.
					crl.getX509Crl().verify(issuer.getPublicKey());
					// Recorded before the revocation lookup, so a CRL that revokes the certificate
					// is kept too.
					if (!revocationData.contains(crl))
						revocationData.add(crl);
					X509CRLEntry entry = crl.getX509Crl().getRevokedCertificate(x);
					// A revocation dated after the checked time does not count; one at or before
					// it does.
					if (entry != null && !entry.getRevocationDate().after(at))
						throw new TokenException("certificate revoked on " + entry.getRevocationDate() + ": "
								+ x.getSubjectX500Principal(), 1043);
					// The first CRL that loads and verifies decides, and later URIs are not
					// consulted.
					return;
				} catch (TokenException e) {
					// Rethrown so the general catch below does not treat a revocation as a CRL
					// failure.
					throw e;
				} catch (Exception e) {
					failure = e;
				}
			}
		}
		// Only the last failure's message is reported, and the same code 1042 serves both this
		// case and a missing extension.
		throw new CodedEngineException("no usable CRL for " + x.getSubjectX500Principal()
				+ (failure == null ? "" : ": " + failure.getMessage()), 1042);
	}

	private static void checkUsage(X509Certificate x, int usage) throws CodedEngineException {
		try {
			boolean[] ku = x.getKeyUsage();
			// ku[0] is digitalSignature and ku[1] nonRepudiation; a certificate without a key
			// usage extension passes for signing.
			if (usage == USAGE_SIGNING && ku != null && !(ku[0] || ku[1]))
				throw new CodedEngineException("certificate not for signing: " + x.getSubjectX500Principal(), 1044);
			// Time stamping requires an extended key usage containing id-kp-timeStamping; a
			// missing extension fails. Other usage values check nothing.
			if (usage == USAGE_TIME_STAMPING && (x.getExtendedKeyUsage() == null
					|| !x.getExtendedKeyUsage().contains("1.3.6.1.5.5.7.3.8")))
				throw new CodedEngineException("certificate not for time stamping: " + x.getSubjectX500Principal(), 1044);
		} catch (java.security.cert.CertificateParsingException e) {
			throw new CodedEngineException(e.getMessage(), 1044);
		}
	}

	private static X509Certificate x509(ASN1Value certificate) throws CodedEngineException {
		try {
			// Re-encodes the value and parses it through the JCA factory on every call; any
			// failure becomes code 1045.
			return CertificateUtils.toX509(ASN1Util.encode(certificate));
		} catch (Exception e) {
			throw new CodedEngineException("undecodable certificate: " + e.getMessage(), 1045);
		}
	}
}
