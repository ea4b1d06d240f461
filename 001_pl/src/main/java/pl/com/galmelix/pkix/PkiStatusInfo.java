/*
 * Represents the status block of a response, and only the nested Template can build one because
 * the constructor is private. The template reads a required INTEGER followed by an optional
 * sequence of UTF8String texts and an optional bit string. The decoded parts are held as read and
 * returned by the getters, and toSequence puts them back in the same order.
 */
package pl.com.galmelix.pkix;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.BIT_STRING;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.UTF8String;

import pl.com.galmelix.asn1.SequenceTemplate;
import pl.com.galmelix.asn1.SequenceValue;

/**
 * RFC 3161 PKIStatusInfo: status, free text (UTF8Strings), failure bits.
 */
public class PkiStatusInfo extends SequenceValue {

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
		// Absent texts are stored as null. A fresh empty SEQUENCE is returned instead so callers
		// can iterate without a null check, while toSequence still sees the null field.
		return statusString != null ? statusString : new SEQUENCE();
	}

	/** The failure bits, or null. */
	public BIT_STRING getFailInfo() {
		return failInfo;
	}

	@Override
	protected SEQUENCE toSequence() {
		return sequence(status, statusString, failInfo);
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template extends SequenceTemplate {
		Template() {
			seqt.addElement(INTEGER.getTemplate());
			seqt.addOptionalElement(new SEQUENCE.OF_Template(UTF8String.getTemplate()));
			seqt.addOptionalElement(BIT_STRING.getTemplate());
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
			// Elements 1 and 2 are optional in the template, so either cast may yield null when
			// the response leaves that field out. getFailInfo passes such a null straight through.
			return new PkiStatusInfo((INTEGER) seq.elementAt(0), (SEQUENCE) seq.elementAt(1),
					(BIT_STRING) seq.elementAt(2));
		}
	}
}
