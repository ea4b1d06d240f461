package pl.com.galmelix.crypto.library.wrappers;

import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * A certificate of a certificate path, as shown in the certificate tree.
 */
public class CertificateInfoWrapper {

	private final KeyCertInfo info;

	/**
	 * Nothing is copied, so getters read the current state of info. A null info makes them throw
	 * NullPointerException.
	 */
	public CertificateInfoWrapper(KeyCertInfo info) {
		this.info = info;
	}

	/** @return subject of the certificate */
	public String getBasicSubject() {
		return info.getBasicSubject();
	}

	/** @return kind of the certificate */
	public SupportedCertificateType getCertType() {
		return info.getCertificateType();
	}
}
