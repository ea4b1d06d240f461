package pl.com.galmelix.xml.f;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.core.MarkupBuilder;
import pl.com.galmelix.xml.model.ModelNode;

/**
 * The signature information document: every signature found, with the signed data entries they share.
 */
public class SignatureDocument extends ModelNode {

	public SignatureDocument() {
		super("SignatureInformation");
	}

	public void setSignatures(ArrayList<SignatureElement> signatures) {
		List<SignatureElement> l = list(SignatureElement.class);
		// The list is live, so its contents are replaced in place rather than swapping the list.
		l.clear();
		l.addAll(signatures);
	}

	public void setSignatureEntries(ArrayList<SignatureEntry> entries) {
		List<SignatureEntry> l = list(SignatureEntry.class);
		l.clear();
		l.addAll(entries);
	}

	/** The document with its XML declaration, in the given encoding. */
	public byte[] serialize(String prefix, String encoding) {
		// A null or empty encoding falls back to UTF-8, which is then used for both the
		// declaration and the bytes.
		String e = encoding == null || encoding.isEmpty() ? "UTF-8" : encoding;
		MarkupBuilder b = new MarkupBuilder();
		b.raw("<?xml version=\"1.0\" encoding=\"" + e + "\"?>");
		write(b, prefix);
		return b.toBytes(e);
	}
}
