/*
 * Encodes an attribute certificate's V2Form: the issuer names first, then the optional fields.
 */
package pl.com.galmelix.a.d;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.IssuerSerial;
import pl.com.galmelix.asn1.SequenceValue;

/**
 * V2Form (RFC 5755): issuer names (GeneralNames), [0] base certificate id,
 * [1] object digest info, each optional.
 */
public class IssuerName extends SequenceValue {

	private final SEQUENCE issuerName;
	private final IssuerSerial baseCertificateID;
	private final ASN1Value objectDigestInfo;

	public IssuerName(SEQUENCE issuerName, IssuerSerial baseCertificateID, ASN1Value objectDigestInfo) {
		this.issuerName = issuerName;
		this.baseCertificateID = baseCertificateID;
		this.objectDigestInfo = objectDigestInfo;
	}

	@Override
	protected SEQUENCE toSequence() {
		// issuerName goes in untagged, then baseCertificateID is added as [0] and objectDigestInfo
		// as [1], skipping any that is null. With both null, the sequence holds only the names.
		return DistinguishedName.tagged(sequence(issuerName), 0, baseCertificateID, objectDigestInfo);
	}
}
