package pl.com.galmelix.xml.element;

import java.net.URI;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.element2.Resource;

/**
 * Class contains methods in order to build XML files format as well as serves interpretation of XML structure data
 */
public class Link extends XmlNodeHolder {

	private Resource resource = null;

	private Profile meta = null;

	private URI uri = null;

	/**
	 * Name of tag
	 */
	public static String tagName;

	private static final String[] strings;

	/**
	 * @return the resource
	 */
	public Resource getResource() {
		return resource;
	}

	/**
	 * @param resource
	 *            the resource to set
	 */
	public void setResource(Resource resource) {
		this.resource = resource;
	}

	/**
	 * @return the profile
	 */
	public Profile getMeta() {
		return meta;
	}

	/**
	 * @param meta
	 *            the profile to set
	 */
	public void setMeta(Profile meta) {
		this.meta = meta;
	}

	/**
	 * @return the uri
	 */
	public URI getUri() {
		return uri;
	}

	/**
	 * @param uri
	 *            the uri to set
	 */
	public void setUri(URI uri) {
		this.uri = uri;
	}

	/**
	 * encode to XML
	 * 
	 * @return XML
	 */
	public byte[] encode(String prefix, String encoding) {
		int flag[] = Block.getFlag();

		XmlWriter xmlString = new XmlWriter(prefix, encoding);
		xmlString.openStartTag(Link.tagName);

		if (flag != null) {
			if (uri != null)
				xmlString.addAttribute(strings[2], uri.toASCIIString());
			xmlString.closeStartTag(node);
			if (resource != null)
				xmlString.append(resource.encode(prefix + "", encoding));
			if (meta != null)
				xmlString.append(meta.encode(prefix + "", encoding));

			xmlString.writeEndTag(Link.tagName);
		}

		return xmlString.toByteArray();
	}

	/**
	 * decode XML
	 * 
	 * @param xmlString
	 *            XML
	 * @return link
	 * @throws XmlException
	 */
	public static Link parse(Node xmlString) throws XmlException {

		int flag[] = Block.getFlag();

		try {
			Link link = new Link();
			link.setNode(xmlString);

			NamedNodeMap attrs = xmlString.getAttributes();
			Node n = attrs.getNamedItem(strings[0]);
			Node parent = n;

			if (flag != null) {
				if (n != null) {
					String uri = attrs.getNamedItem(strings[2])
							.getNodeValue();
					link.setUri(new URI(uri));
				}
				parent = xmlString;
			}

			NodeList myNodeList = parent.getChildNodes();
			for (int i = 0; i < myNodeList.getLength(); i++) {
				String tmp = myNodeList.item(i).getLocalName();
				if (flag == null) {
					// without the flag only the first child is read
					if (tmp.equals(strings[5]))
						link.setMeta(Profile.parse(myNodeList.item(i)));
					break;
				}
				if (tmp == null)
					continue;
				if (myNodeList.item(i).getLocalName().equals(
						strings[5])) {
					Resource resource = Resource.parse(myNodeList
							.item(i));
					link.setResource(resource);
				} else if (myNodeList.item(i).getLocalName().equals(
						Profile.tagName)) {
					link.setMeta(Profile.parse(myNodeList
							.item(i)));
				}
			}

			return link;
		} catch (Exception e) {
			throw new XmlException(strings[4] + Link.tagName + strings[3]);
		}
	}

	// decodes the string table used by this class
	static {
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0003';
		int key = 55;
		int pos = -1;
		boolean lastData = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 40;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastData)
				break;
			lastData = true;
			data = "";
			dataLength = "".length();
			partLength = '\u0018';
			key = 114;
			pos = -1;
		}
		strings = decoded;
		tagName = strings[1];
	}
}
