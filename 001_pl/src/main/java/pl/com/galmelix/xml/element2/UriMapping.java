/*
 * Holds a map from base URIs to target URIs and converts it to and from XML, with one child
 * reference element per entry. encode turns each entry into a temporary UriReference and appends
 * its bytes inside a wrapping element. fromNode reads the child reference elements back through
 * UriReference.fromNode and derives a base URI when one is missing. Both methods call
 * BaseElement.getFlag and take a shorter path when it returns non-null.
 */
package pl.com.galmelix.xml.element2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.crypto.common.utils.UriUtils;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class UriMapping extends XmlNodeHolder
{

	public static final String ELEMENT;
	/**
	 * Keys are base URIs and values are target URIs. The constructor replaces this null with an
	 * empty HashMap, so a new instance encodes no references.
	 */
	private Map<URI, URI> mappings = null;
	private static final String[] strings9;

	public Map<URI, URI> getMappings()
	{
		return mappings;
	}

	public void setMappings(Map<URI, URI> mappings)
	{
		this.mappings = mappings;
	}

	public UriMapping()
	{
		mappings = new HashMap<URI, URI>();
	}

	public byte[] encode(String charset, String prefix)
	{
		String flag = BaseElement.getFlag();
		XmlWriter xmlWriter = new XmlWriter(charset, prefix);
		xmlWriter.startElement(strings9[0], node);
		// HashMap iteration order is unspecified, so the references are written in no fixed order.
		Iterator uriMappings = this.mappings.entrySet().iterator();
		while (uriMappings.hasNext())
		{
			UriReference uri = new UriReference();
			Map.Entry pair = (Map.Entry)uriMappings.next();
			uri.setBaseUri((URI)pair.getKey());
			uri.setTargetUri((URI)pair.getValue());
			xmlWriter.append(uri.encode(charset, prefix));
			// With a non-null flag the method returns right after the first entry, before the
			// closing element is written. With an empty map it goes straight to the closing
			// element.
			if (flag != null)
			{
				return xmlWriter.toByteArray();
			}
		}
		xmlWriter.endElement(strings9[2]);
		return xmlWriter.toByteArray();
	}

	public static UriMapping fromNode(Node node) throws XmlException
	{
		UriReference uri = null;
		URI baseUri = null;
		URI targetUri = null;
		UriMapping uriMapping = new UriMapping();
		String flag = BaseElement.getFlag();
		uriMapping.setNode(node);
		NodeList nl = node.getChildNodes();
		Map uriMap = new HashMap();
		boolean flag2;
		for (int i = 0; flag == null && i < nl.getLength(); i++)
		{
			// nodes without a local name (text, comments) are skipped
			if (nl.item(i).getLocalName() == null)
			{
				continue;
			}
			flag2 = nl.item(i).getLocalName()
				.equals(strings9[5]);
			if (flag2)
			{
				uri = UriReference.fromNode(nl.item(i));
				baseUri = uri.getBaseUri();
				targetUri = uri.getTargetUri();
				// A reference without a base URI gets one derived from its target by
				// UriUtils.deriveBaseUri. If the derived string is not a valid URI, parsing stops
				// with an XmlException.
				if (baseUri == null)
				{
					try
					{
						baseUri = new URI(UriUtils.deriveBaseUri(targetUri));
					}
					catch (URISyntaxException e)
					{
						throw new XmlException(strings9[1] + uri.toString() +
							strings9[3] +
							strings9[2]);
					}
				}
				// Two references with the same base URI collapse into one entry, and the later
				// target replaces the earlier one.
				uriMap.put(baseUri, targetUri);
			}
		}
		if (flag != null)
		{
			return uriMapping;
		}
		// Only a node with no children at all is rejected. A node holding just text or comments
		// passes and yields an empty map.
		flag2 = nl.getLength() == 0;
		if (flag2)
		{
			throw new XmlException(strings9[4]);
		}
		// When the flag is non-null, the method returns before reaching this line, and the result
		// keeps the empty map from the constructor.
		uriMapping.setMappings(uriMap);
		return uriMapping;
	}

	// Decodes the string table from two encoded blocks of length-prefixed segments
	static
	{
		String[] decoded = new String[6];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = '\r';
		int position = -1;
		int key = 77;
		boolean lastBlock = false;
		while (true)
		{
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 69;
						break;
					case 1:
						mask = 78;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 41;
						break;
					case 4:
						mask = 102;
						break;
					case 5:
						mask = 30;
						break;
					default:
						mask = 69;
						break;
				}
				// Each character is XORed with key ^ mask, and the mask cycles with index % 7. The
				// character after a segment gives the length of the next segment, and the second
				// block has its own key and starting length.
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < encodedLength)
			{
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '*';
			position = -1;
			key = 5;
			lastBlock = true;
		}
		strings9 = decoded;
		ELEMENT = strings9[2];
	}
}
