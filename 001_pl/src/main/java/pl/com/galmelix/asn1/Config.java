package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.GeneralizedTime;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.TimeBase;
import org.mozilla.jss.asn1.UTCTime;

/**
 * A DER document signed as is (CmsSigner2): a SEQUENCE whose first element,
 * the header, is a SEQUENCE carrying the document time.
 */
public class Config implements ASN1Value {

	private final ANY encoding;
	private final Header header;

	private Config(ANY encoding, Header header) {
		this.encoding = encoding;
		this.header = header;
	}

	/** Reads the document; it is written back byte for byte. */
	public static Config parse(byte[] der) throws InvalidBERException {
		// The whole input is kept so that encode reproduces it byte for byte.
		ANY any = new ANY(der);
		// Each element stays ANY, and only the header is looked into.
		SEQUENCE fields = (SEQUENCE) any.decodeWith(new SEQUENCE.OF_Template(ANY.getTemplate()));
		Date date = null;
		// If the first element is not a SEQUENCE, or the document is empty, the date stays null.
		if (fields.size() > 0 && SEQUENCE.TAG.equals(fields.elementAt(0).getTag())) {
			SEQUENCE headerFields = (SEQUENCE) ((ANY) fields.elementAt(0))
					.decodeWith(new SEQUENCE.OF_Template(ANY.getTemplate()));
			// The first GeneralizedTime or UTCTime in the header wins. The loop stops once a date
			// is set, and a header with no time leaves it null.
			for (int i = 0; date == null && i < headerFields.size(); i++) {
				ANY field = (ANY) headerFields.elementAt(i);
				if (GeneralizedTime.TAG.equals(field.getTag())) {
					date = ((TimeBase) field.decodeWith(GeneralizedTime.getTemplate())).toDate();
				} else if (UTCTime.TAG.equals(field.getTag())) {
					date = ((TimeBase) field.decodeWith(UTCTime.getTemplate())).toDate();
				}
			}
		}
		return new Config(any, new Header(date));
	}

	public Header getHeader() {
		return header;
	}

	@Override
	public Tag getTag() {
		// The tag is taken from the stored encoding, not fixed to SEQUENCE.
		return encoding.getTag();
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encoding.encode(out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		encoding.encode(tag, out);
	}

	/** The document header. */
	public static class Header {
		private final Date date;

		Header(Date date) {
			this.date = date;
		}

		/** The first time in the header, or null. */
		public Date getDate() {
			return date;
		}
	}
}
