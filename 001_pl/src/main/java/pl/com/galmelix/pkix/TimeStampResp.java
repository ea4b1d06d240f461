package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.c.c;
import org.mozilla.jss.c.u;

import pl.com.galmelix.asn1.SequenceTemplate;
import pl.com.galmelix.asn1.SequenceValue;

/**
 * RFC 3161 TimeStampResp: the status and, when granted, the time-stamp token
 * (a ContentInfo holding signed data over a TSTInfo).
 */
public class TimeStampResp extends SequenceValue {

	private final PkiStatusInfo status;
	private final c timeStampToken;

	/**
	 * Private: instances come only from decoding through the template.
	 */
	private TimeStampResp(PkiStatusInfo status, c timeStampToken) {
		this.status = status;
		this.timeStampToken = timeStampToken;
	}

	public PkiStatusInfo getStatus() {
		return status;
	}

	/** The token, or null when the request was rejected. */
	public c getTimeStampToken() {
		return timeStampToken;
	}

	/** The signed data of the token. */
	public u getSignedData() throws InvalidBERException {
		// timeStampToken is null for a rejected request, so this and getTokenInfo then fail with a
		// NullPointerException; check the status first.
		return (u) timeStampToken.d();
	}

	/** The TSTInfo signed in the token. */
	public TimeStampToken getTokenInfo() throws InvalidBERException {
		return decodeTokenInfo(getSignedData());
	}

	/** Decodes the TSTInfo carried as the content of the signed data. */
	public static TimeStampToken decodeTokenInfo(u signedData) throws InvalidBERException {
		// The cast assumes the inner content arrives as an OCTET_STRING; its bytes are decoded
		// separately with the TimeStampToken template.
		OCTET_STRING content = (OCTET_STRING) signedData.d().d();
		return (TimeStampToken) ASN1Util.decode(TimeStampToken.getTemplate(), content.toByteArray());
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(status, timeStampToken);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template extends SequenceTemplate {
		Template() {
			seqt.addElement(PkiStatusInfo.getTemplate());
			seqt.addOptionalElement(c.g());
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
			// Element 1 is null when the optional token is absent.
			return new TimeStampResp((PkiStatusInfo) seq.elementAt(0), (c) seq.elementAt(1));
		}
	}
}
