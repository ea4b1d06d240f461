/*
 * Holds one GeneralName as its tag number plus a value. Decoding keeps the raw ANY for every
 * alternative except URI, which is read as an IA5String under its implicit [6] tag. Encoding
 * depends on the value: a stored ANY is written back as read, a directory name is wrapped in an
 * explicit tag, and anything else is written with its tag replaced.
 */
package pl.com.galmelix.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.EXPLICIT;
import org.mozilla.jss.asn1.IA5String;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.d.c.l;

/**
 * GeneralName (RFC 5280), the alternative given by its tag number: 6 URI is
 * read as IA5String, the others stay undecoded; 4 directoryName (an {@link l})
 * is written explicitly tagged.
 */
public class GeneralName implements ASN1Value {

	private static final int DIRECTORY_NAME = 4;

	private final int type;
	private final ASN1Value value;

	public GeneralName(int type, ASN1Value value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public ASN1Value getValue() {
		return value;
	}

	@Override
	public Tag getTag() {
		return new Tag(type);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(getTag(), out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		// A decoded ANY already carries its own tag, so the tag argument is not applied.
		if (value instanceof ANY) {
			value.encode(out);
		} else if (type == DIRECTORY_NAME) {
			// In RFC 5280 a directoryName is a Name, which is a CHOICE, so its [4] tag must be
			// explicit and wrap the full SEQUENCE.
			new EXPLICIT(tag, value).encode(out);
		} else {
			value.encode(tag, out);
		}
	}

	public static ASN1Template getTemplate() {
		return new Template();
	}

	private static class Template implements ASN1Template {
		@Override
		public boolean tagMatch(Tag tag) {
			// Tag numbers 0 to 8 cover the nine GeneralName alternatives.
			return tag.getTagClass() == Tag.CONTEXT_SPECIFIC && tag.getNum() <= 8;
		}

		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			ANY any = (ANY) ANY.getTemplate().decode(in);
			Tag tag = any.getTag();
			if (!tagMatch(tag)) {
				throw new InvalidBERException("unexpected tag " + tag + " in GeneralName");
			}
			// After tagMatch the number is at most 8, so the int cast keeps it as it is.
			int type = (int) tag.getNum();
			if (type == 6) {
				// Decoding with [6] strips the implicit tag, so the value holds the IA5String;
				// encode writes it back under getTag, which is [6].
				return new GeneralName(type, any.decodeWith(tag, IA5String.getTemplate()));
			}
			return new GeneralName(type, any);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			return decode(in);
		}
	}
}
