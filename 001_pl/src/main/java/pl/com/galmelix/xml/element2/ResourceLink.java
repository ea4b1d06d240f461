/*
 * Wraps a URI that is held as the inherited text content. The URI is written under a fixed element
 * name by CipherBase.encode and read back by fromNode from a matching DOM node. resolveUri parses
 * the content with toUri. When Environment.getMode() returns null, it builds a path string from
 * that URI; when a mode is set, it returns only the scheme. fromNode decodes the first child's
 * text through NodeEncoder only when no mode is set, and otherwise leaves the content empty.
 */
package pl.com.galmelix.xml.element2;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.base.CipherBase;

public class ResourceLink extends CipherBase {

	private static final String strings[];

	public static final String label;

	public ResourceLink() {
	}

	public byte[] encode(String pubId, String systemId) {
		return encode(strings[1], pubId, systemId);
	}

	public URI toUri() throws URISyntaxException {
		// Throws URISyntaxException when the content is not a valid URI, so content must be set
		// first, for example by fromNode.
		return new URI(getContent());
	}

	public String resolveUri() throws URISyntaxException {
		String baseURI = Environment.getMode();

		String path = "";
		URI uri = toUri();
		String scheme = uri.getScheme();
		
		if ( baseURI == null) {
			// For either of two schemes, matched case-insensitively, the scheme, a separator and
			// the authority are placed before the path; other schemes keep only the path.
			if (scheme != null && (uri.getScheme().equalsIgnoreCase(strings[3]) 
					|| uri.getScheme().equalsIgnoreCase(strings[4]))) {
				path = uri.getScheme() + strings[0] + uri.getAuthority();
			}
			// toUri parses the content a second time; the path is appended whether or not a prefix
			// was built.
			path = path + toUri().getPath();
			return (path.startsWith("")) ? path.substring(1, path.length()) : path;
		} else {
			// With a mode set, only the scheme is returned, which is null for a relative URI.
			return scheme;
		}
	}		

	public static ResourceLink fromNode(Node n) throws XmlException {
		String baseURI = Environment.getMode();
		Node chField;

		if (n.getLocalName().equals(strings[5])) {
			ResourceLink link = new ResourceLink();
			link.load(n);
			chField = n.getChildNodes().item(0);
			// Content is decoded only with no mode and a first child present; an empty element
			// yields empty content.
			if ( baseURI == null && chField != null) {
				link.setContent(NodeEncoder.decode(chField.getNodeValue()));
			} else {
				link.setContent("");
			}
			return link;
		} else {
			// A node with any other local name is rejected.
			throw new XmlException(strings[2]);
		}
	}

	// Unpacks the XOR-encoded string table, read in two parts with their own keys.
	static {
		String[] decoded = new String[6];
		int[] mask = { 93, 93, 94, 46, 16, 47, 9 };
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 3;
		int key = 55;
		boolean lastPart = false;
		int pos = -1;

		while (true) {
			pos++;
			// Each chunk is XORed char by char with key and the seven-entry mask, and the char
			// after each chunk gives the next chunk's length.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 5;
			key = 112;
			pos = -1;
			lastPart = true;
		}
		strings = decoded;

		label = strings[1];
	}

}
