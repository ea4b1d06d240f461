/*
 * The two kinds of revocation data: a CRL or an OCSP response.
 */
package pl.com.galmelix.localstore;

public enum RevocationDataType {
	CRL, OCSP
}
