/*
 * Wraps an OCSP response as revocation data, using the time it was produced as issue time and its
 * next update, which may be null, as end of validity.
 */
package pl.com.galmelix.localstore;

import java.util.Date;

import org.bouncycastle.asn1.ocsp.OCSPResponse;

/**
 * An OCSP answer.
 */
public class OcspData extends RevocationData {

	private final OCSPResponse response;

	public OcspData(OCSPResponse response, Date producedAt, Date nextUpdate) {
		super(producedAt, nextUpdate);
		this.response = response;
	}

	public OCSPResponse getResponse() {
		return response;
	}

	@Override
	public RevocationDataType getType() {
		return RevocationDataType.OCSP;
	}
}
