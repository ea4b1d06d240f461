package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.BOOLEAN;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

/**
 * RFC 3161 TimeStampReq (version 1, no extensions).
 */
public class TimeStampReq implements ASN1Value {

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

	@Override
	public Tag getTag() {
		return SEQUENCE.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(getTag(), out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		SEQUENCE seq = new SEQUENCE();
		seq.addElement(new INTEGER(1));
		seq.addElement(messageImprint);
		if (reqPolicy != null) {
			seq.addElement(reqPolicy);
		}
		if (nonce != null) {
			seq.addElement(nonce);
		}
		// DEFAULT FALSE is left out (DER)
		if (certReq != null && certReq.toBoolean()) {
			seq.addElement(certReq);
		}
		seq.encode(tag, out);
	}
}
