package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.UTF8String;

/**
 * RFC 3161 PKIStatusInfo: status, free text (UTF8Strings), failure bits.
 */
public class PkiStatusInfo implements ASN1Value {

	private final INTEGER status;
	private final SEQUENCE statusString;
	private final BIT_STRING failInfo;

	private PkiStatusInfo(INTEGER status, SEQUENCE statusString, BIT_STRING failInfo) {
		this.status = status;
		this.statusString = statusString;
		this.failInfo = failInfo;
	}

	/** 0 granted, 1 grantedWithMods, 2 rejection, 3 waiting, 4 revocationWarning, 5 revocationNotification. */
	public INTEGER getStatus() {
		return status;
	}

	/** The status texts; empty when the response carries none. */
	public SEQUENCE getStatusString() {
		return statusString != null ? statusString : new SEQUENCE();
	}

	/** The failure bits, or null. */
	public BIT_STRING getFailInfo() {
		return failInfo;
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
		seq.addElement(status);
		if (statusString != null) {
			seq.addElement(statusString);
		}
		if (failInfo != null) {
			seq.addElement(failInfo);
		}
		seq.encode(tag, out);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template implements ASN1Template {
		private final SEQUENCE.Template seqt = new SEQUENCE.Template();

		Template() {
			seqt.addElement(INTEGER.getTemplate());
			seqt.addOptionalElement(new SEQUENCE.OF_Template(UTF8String.getTemplate()));
			seqt.addOptionalElement(BIT_STRING.getTemplate());
		}

		@Override
		public boolean tagMatch(Tag tag) {
			return SEQUENCE.TAG.equals(tag);
		}

		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			return decode(SEQUENCE.TAG, in);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
			return new PkiStatusInfo((INTEGER) seq.elementAt(0), (SEQUENCE) seq.elementAt(1),
					(BIT_STRING) seq.elementAt(2));
		}
	}
}
