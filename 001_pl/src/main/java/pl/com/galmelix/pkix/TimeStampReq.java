/*
 * Builds a time-stamp request for encoding only. The imprint is fixed at construction, while the
 * policy, nonce and certificate flag are optional setters whose fields stay null until called.
 * toSequence writes version 1 first, then the imprint and the optional fields in request order.
 */
package pl.com.galmelix.pkix;

import org.mozilla.jss.asn1.BOOLEAN;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;

import pl.com.galmelix.asn1.SequenceValue;

/**
 * RFC 3161 TimeStampReq (version 1, no extensions).
 */
public class TimeStampReq extends SequenceValue {

	private final MessageImprint messageImprint;
	private OBJECT_IDENTIFIER reqPolicy;
	private INTEGER nonce;
	private BOOLEAN certReq;

	public TimeStampReq(MessageImprint messageImprint) {
		this.messageImprint = messageImprint;
	}

	public void setReqPolicy(OBJECT_IDENTIFIER reqPolicy) {
		this.reqPolicy = reqPolicy;
	}

	public void setNonce(INTEGER nonce) {
		this.nonce = nonce;
	}

	public void setCertReq(BOOLEAN certReq) {
		this.certReq = certReq;
	}

	/**
	 * A certReq set to false is treated like one never set; for example, setCertReq(new
	 * BOOLEAN(false)) puts null in the last slot, exactly as when the setter is never called.
	 */
	@Override
	protected SEQUENCE toSequence() {
		// DEFAULT FALSE is left out (DER)
		return sequence(new INTEGER(1), messageImprint, reqPolicy, nonce,
				certReq != null && certReq.toBoolean() ? certReq : null);
	}
}
