/*
 * Wraps a parsed X.509 CRL as revocation data, using its thisUpdate as issue time and its
 * nextUpdate as end of validity; the end is null when the list has no nextUpdate.
 */
package pl.com.galmelix.localstore;

import java.security.cert.X509CRL;

import org.mozilla.jss.asn1.ASN1Util;

import pl.com.galmelix.asn1.CertificateList;

/**
 * A certificate revocation list.
 */
public class CrlData extends RevocationData {

	private final X509CRL crl;

	public CrlData(X509CRL crl) {
		super(crl.getThisUpdate(), crl.getNextUpdate());
		this.crl = crl;
	}

	public X509CRL getX509Crl() {
		return crl;
	}

	/** @return the list as an ASN.1 structure */
	public CertificateList getCrl() {
		try {
			// Decodes the CRL's DER encoding into a new CertificateList on every call; any failure
			// is rethrown as IllegalStateException.
			return (CertificateList) ASN1Util.decode(CertificateList.getTemplate(), crl.getEncoded());
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public RevocationDataType getType() {
		return RevocationDataType.CRL;
	}
}
