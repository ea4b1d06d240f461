/*
 * Holds the nine fields of an attribute certificate's signed part and hands them to
 * SequenceValue.sequence in RFC 5755 order for encoding. Only the signature algorithm can be read
 * back, through getAlgorithm. The fields are final, so the encoding is fixed once the object is
 * built.
 */
package pl.com.galmelix.a.d;

import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * AttributeCertificateInfo (RFC 5755), the part of an attribute certificate
 * that is signed.
 */
public class Certificate extends SequenceValue {

	/**
	 * This is the raw INTEGER; RFC 5755 gives v2 attribute certificates the value 1.
	 */
	private final INTEGER version;
	private final DistinguishedName holder;
	private final Issuer issuer;
	private final AlgorithmIdentifier algorithm;
	private final INTEGER serialNumber;
	private final TimeInterval validity;
	private final SEQUENCE attributes;
	private final BIT_STRING issuerUniqueID;
	private final SEQUENCE extensions;

	public Certificate(INTEGER version, DistinguishedName holder, Issuer issuer, AlgorithmIdentifier algorithm,
			INTEGER serialNumber, TimeInterval validity, SEQUENCE attributes, BIT_STRING issuerUniqueID,
			SEQUENCE extensions) {
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.algorithm = algorithm;
		this.serialNumber = serialNumber;
		this.validity = validity;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	/** The signature algorithm. */
	public AlgorithmIdentifier getAlgorithm() {
		return algorithm;
	}

	@Override
	protected SEQUENCE toSequence() {
		// This order is the encoding order and must match AttributeCertificateInfo. In the RFC,
		// issuerUniqueID and extensions are the optional trailing fields.
		return sequence(version, holder, issuer, algorithm, serialNumber, validity, attributes, issuerUniqueID,
				extensions);
	}
}
