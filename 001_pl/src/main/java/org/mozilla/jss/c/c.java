package org.mozilla.jss.c;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.mozilla.jss.asn1.ASN1Template;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkcs7.ContentInfo;

/**
 * PKCS #7 ContentInfo; signed data content reads as a {@link u}.
 */
public class c extends ContentInfo {

	public c(OBJECT_IDENTIFIER contentType, ASN1Value content) {
		super(contentType, content);
	}

	/** Content of type data. */
	public c(byte[] data) {
		super(data);
	}

	/** Content of type data, read from the file. */
	public c(File file) throws IOException {
		// The whole file is read into memory at once.
		super(Files.readAllBytes(file.toPath()));
	}

	/** Content of type signedData. */
	public c(u signedData) {
		super(SIGNED_DATA, signedData);
	}

	public OBJECT_IDENTIFIER b() {
		return getContentType();
	}

	public boolean a_4() {
		return hasContent();
	}

	/**
	 * The content decoded by its type (see {@link #getInterpretedContent()}),
	 * signed data as a {@link u}, an OCTET STRING (such as a time-stamp token's TSTInfo) as one.
	 */
	public ASN1Value d() throws InvalidBERException {
		// Signed data goes through SignedDataTemplate rather than the JSS interpretation, so
		// certificates and signer infos come out in this package's own types.
		if (hasContent() && SIGNED_DATA.equals(getContentType())) {
			return getContent().decodeWith(new SignedDataTemplate());
		}
		// This check comes after the signed data one. Any content carrying the OCTET STRING tag is
		// decoded as one, whatever the content type says.
		if (hasContent() && OCTET_STRING.TAG.equals(getContent().getTag())) {
			return getContent().decodeWith(OCTET_STRING.getTemplate());
		}
		return getInterpretedContent();
	}

	public void a(OutputStream out) throws IOException {
		encode(out);
	}

	public static ASN1Template g() {
		return new Template();
	}

	private static class Template extends ContentInfo.Template {
		@Override
		public ASN1Value decode(InputStream in) throws IOException, InvalidBERException {
			// The untagged call goes through the tagged overload, so the result is always a c.
			return decode(TAG, in);
		}

		@Override
		public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
			ContentInfo decoded = (ContentInfo) super.decode(tag, in);
			// The decoded value is wrapped as a c so that nested contents also answer d().
			return new c(decoded.getContentType(), decoded.getContent());
		}
	}
}
