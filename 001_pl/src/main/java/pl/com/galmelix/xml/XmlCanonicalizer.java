package pl.com.galmelix.xml;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.w3c.dom.Node;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.AttributeSerializer;
import pl.lib.xml.dom.io.serializer.impl.ByteSerializer;
import pl.lib.xml.dom.io.serializer.impl.CdataSerializer;
import pl.lib.xml.dom.io.serializer.impl.CommentSerializer;
import pl.lib.xml.dom.io.serializer.impl.DeflateCodec;
import pl.lib.xml.dom.io.serializer.impl.NodeSerializer;
import pl.lib.xml.dom.io.serializer.impl.TextSerializer;

/**
 * Gives the canonical form of a node.
 */
public final class XmlCanonicalizer {

	private XmlCanonicalizer() {
	}

	/**
	 * @param method a canonicalization method: a constant named like C14N_WITH_COMMENTS,
	 *            C14N_EXC_OMMIT_COMMENTS, C14N11_..., or an algorithm URI
	 * @return the canonical form of the node's subtree
	 */
	public static String canonicalize(Object method, Node node) throws SerializationException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		NodeSerializer serializer = serializerFor(formOf(String.valueOf(method)));
		serializer.writeTo(out);
		serializer.setNode(node);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * @return 1 Canonical XML 1.0 with comments, 2 without, 3 exclusive without comments, 4 exclusive
	 *         with comments, 5 Canonical XML 1.1 without comments, 6 with comments
	 */
	static int formOf(String method) {
		// Case does not matter. For example, "C14N_EXC_WITH_COMMENTS" gives 4 and
		// "C14N11_OMIT_COMMENTS" gives 5.
		String m = method.toUpperCase(Locale.ROOT);
		// EXC is tested before C14N11, so a name containing both counts as exclusive.
		int form = m.contains("EXC") ? 3 : m.contains("C14N11") ? 5 : 1;
		// Any name without WITH counts as omitting comments, and algorithm URIs are matched by the
		// same substrings.
		boolean comments = m.contains("WITH");
		if (form == 1) {
			return comments ? 1 : 2;
		}
		return comments ? form + 1 : form;
	}

	static NodeSerializer serializerFor(int form) {
		switch (form) {
		case 1:
			return new TextSerializer();
		case 2:
			return new AttributeSerializer();
		case 3:
			return new CdataSerializer();
		case 4:
			return new CommentSerializer();
		case 5:
			return new DeflateCodec();
		// Any form outside 1 to 5, including 6, falls to this case.
		default:
			return new ByteSerializer();
		}
	}
}
