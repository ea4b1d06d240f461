/*
 * Holds one target URI and an optional base URI and converts them to and from XML. encode writes
 * the target as a Body3 child and, when it is set, the base as a ResourceLink child, both inside
 * one element. fromNode recognises these two child kinds by local name and parses each back into a
 * URI.
 */
package pl.com.galmelix.xml.element2;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class UriReference extends XmlNodeHolder
{

	public static final String ELEMENT;
	private URI baseUri = null;
	/**
	 * This field has no default, and encode dereferences it, so it must be set before encode is
	 * called.
	 */
	private URI targetUri;
	private static final String[] strings8;

	public URI getBaseUri()
	{
		return baseUri;
	}

	public void setBaseUri(URI baseUri)
	{
		this.baseUri = baseUri;
	}

	public URI getTargetUri()
	{
		return targetUri;
	}

	public void setTargetUri(URI targetUri)
	{
		this.targetUri = targetUri;
	}

	public byte[] encode(String charset, String prefix)
	{
		XmlWriter xmlWriter = new XmlWriter(charset, prefix);
		String flag = BaseElement.getFlag();
		xmlWriter.startElement(strings8[6], node);
		Body3 targetUriEl = new Body3();
		targetUriEl.setValue(this.targetUri.toASCIIString());
		xmlWriter.append(targetUriEl.encode(charset, prefix));
		// With a non-null flag only the target child is written, and both the base URI and the
		// closing element are left out.
		if (flag == null)
		{
			if (baseUri != null)
			{
				ResourceLink baseUriRl = new ResourceLink();
				baseUriRl.setValue(this.baseUri.toASCIIString());
				xmlWriter.append(baseUriRl.encode(charset, prefix));
			}
			xmlWriter.endElement(strings8[6]);
		}
		return xmlWriter.toByteArray();
	}

	public static UriReference fromNode(Node node) throws XmlException
	{
		UriReference uriReference = new UriReference();
		NodeList nl = node.getChildNodes();
		String flag = BaseElement.getFlag();
		boolean flag2;
		// A non-null flag skips all children and leaves both URIs null. Repeated children of one
		// kind overwrite each other, so the last one wins.
		for (int i = 0; flag == null && i < nl.getLength(); i++)
		{
			// nodes without a local name (text, comments) are skipped
			if (nl.item(i).getLocalName() == null)
			{
				continue;
			}
			if (nl.item(i).getLocalName().equals(strings8[0]))
			{
				Body3 targetUriEl = Body3.fromNode(nl.item(i));
				try
				{
					// A value that does not parse as a URI is rethrown as an XmlException instead
					// of a URISyntaxException.
					uriReference.setTargetUri(targetUriEl.toUri());
				}
				catch (URISyntaxException e)
				{
					throw new XmlException(strings8[4] + targetUriEl + strings8[1] +
						strings8[5]);
				}
				continue;
			}
			flag2 = nl.item(i).getLocalName().equals(strings8[7]);
			if (flag2)
			{
				ResourceLink baseUriRl = ResourceLink.fromNode(nl.item(i));
				try
				{
					uriReference.setBaseUri(baseUriRl.toUri());
				}
				catch (URISyntaxException e)
				{
					throw new XmlException(strings8[8] + baseUriRl + strings8[2] +
						strings8[6]);
				}
			}
		}
		// This check counts every child node, so a node with only text still returns, and its
		// target may be null.
		flag2 = nl.getLength() == 0;
		if (flag2)
		{
			throw new XmlException(strings8[3]);
		}
		return uriReference;
	}

	// Decodes the string table from two encoded blocks of length-prefixed segments
	static
	{
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 3;
		int position = -1;
		int key = 32;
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
						mask = 66;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 89;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 5;
						break;
					case 5:
						mask = 11;
						break;
					default:
						mask = 58;
						break;
				}
				// Each character is XORed with key ^ mask, with the mask chosen by index % 7.
				// Segment lengths are read from the character that follows each segment, and the
				// second block starts with its own key and length.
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
			segmentLength = '\f';
			position = -1;
			key = 97;
			lastBlock = true;
		}
		strings8 = decoded;
		ELEMENT = strings8[6];
	}
}
