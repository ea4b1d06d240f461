package pl.com.galmelix.xml.elements;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class NamedElement extends XmlNodeHolder {
	private static final String[] LITERALS;
	public static final String TAG;

	// Literals are stored XOR-encoded as length-prefixed chunks in two packed parts
	static {
        String[] literals = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0012';
        int pos = -1;
        int key = 122;
        boolean lastPart = false;

        while (true) {
            pos++;
            literals[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!lastPart) {
                packed = "";
                packedLength = packed.length();
                chunkLength = '\u0002';
                pos = -1;
                key = 84;
                lastPart = true;
            } else {
                break;
            }
        }
        LITERALS = literals;
        TAG = LITERALS[1];
	}

  private String name = null;

  private Publication child = null;

  private Content content = null;

  public String getName () {

    return name;
  }

  public void setName (String name) {

    this.name = name;
  }

  public Content getContent () {

    return content;
  }

  public void setContent (Content anyTag) {

    this.content = anyTag;
  }

  public Publication getChild () {

    return child;
  }

  public void setChild (Publication child) {

    this.child = child;
  }

  public byte[] serialize (String nsPrefix, String encoding, String version) {
    XmlWriter writer = new XmlWriter(encoding, version);
    writer.openStartTag(nsPrefix + LITERALS[0]);
    if (name != null) {
      writer.addAttribute(LITERALS[3], name);
    }
    writer.closeStartTag(flag);
    if (child != null) {
      writer.append(child.serialize(nsPrefix, encoding + "", version));
    }
    if (content != null) {
      writer.append(content.serialize(nsPrefix, encoding + "", version));
    }
    writer.endElement(nsPrefix + LITERALS[1]);
    return writer.toByteArray();
  }

  public static NamedElement fromNode (Node node, int index) throws XmlException {
    NamedElement res = new NamedElement();
    res.setNode(node);
    res.setIndex(index);
    NamedNodeMap attributes = node.getAttributes();
	 Node nameNode = attributes.getNamedItem(LITERALS[4]);
		if (nameNode != null) {
			res.setName(attributes.getNamedItem(LITERALS[4]).getNodeValue());
    }
    NodeList nodes = node.getChildNodes();
    for (int idx = 0; idx < nodes.getLength(); ++ idx) {
      String nodeName = nodes.item(idx).getLocalName();
      if (nodeName == null) {
        continue;
      }
      if (nodes.item(idx).getLocalName().equals(LITERALS[2])) {
        Publication o = Publication.parse(nodes.item(idx), index);
        res.setChild(o);
      }
      if (nodes.item(idx).getLocalName().equals(LITERALS[5])) {
        Content o = Content.fromNode(nodes.item(idx), index);
        res.setContent(o);
      }
    }
    return res;
  }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int idx = 0;
        do {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 59;
                    break;
                case 4:
                    mask = 108;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
            idx++;
        } while (idx < chars.length);
        return new String(chars).intern();
    }

}
