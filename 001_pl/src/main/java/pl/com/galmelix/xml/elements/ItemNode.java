/*
 * Maps an item element to and from bytes; the element has an optional name attribute and optional
 * detail and marker-list children. parse stores the node and approxSize on the inherited holder,
 * reads the attribute, then passes matching children to DetailBlock.parse and MarkerList.parse.
 * serialize writes the attribute only when a name is set, then the detail bytes and then the
 * marker bytes. Tag and attribute names come from a six-slot tags array that the static
 * initializer fills once.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class ItemNode extends XmlNodeHolder {
  private String name = null;
  private DetailBlock detail = null;
  private MarkerList extra = null;
  private static final String[] tags;

  public static final String endTag;

  public ItemNode() {
  }

  public MarkerList getExtra() {
    return this.extra;
  }

  public void setExtra(MarkerList m) {
    this.extra = m;
  }

  public DetailBlock getDetail() {
    return this.detail;
  }

  public void setDetail(DetailBlock b) {
    this.detail = b;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  // Decodes length-prefixed, XOR-obfuscated tag names from source into tags, starting at count.
  private static int decode(String source, char length, int key, String[] tags, int count) {
    int position = -1;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int mask;
        // Same scheme as the other decoders with its own seven masks; index 13 gives 13 % 7 = 6
        // and falls to the default mask 109.
        switch (index % 7) {
          case 0:
            mask = 113;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 77;
            break;
          case 3:
            mask = 99;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 109;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      tags[count++] = new String(chars).intern();
      position += length;
      if (position >= source.length()) {
        return count;
      }
      // Each further segment's length is read from the char that follows the previous segment.
      length = source.charAt(position);
    }
  }

  public byte[] serialize(String namespace, String namespaceURI, String encoding) {
    XmlWriter data = new XmlWriter(namespaceURI, encoding);

    data.beginStartTag(namespace + tags[5]);
    // A null name writes no attribute at all rather than an empty one.
    if (this.name != null) {
      data.writeAttribute(tags[0], this.name);
    }
    data.endStartTag((flag));
    if (this.detail != null) {
      data.append(this.detail.serialize(namespace, namespaceURI + "", encoding));
    }
    if (this.extra != null) {
      // MarkerList exposes toBytes rather than serialize, but takes the same three arguments.
      data.append(this.extra.toBytes(namespace, namespaceURI + "", encoding));
    }
    data.writeEndTag(namespace + tags[4]);
    return data.toByteArray();
  }

  public static ItemNode parse(Node nd, int approxSize) throws XmlException {
    ItemNode self = new ItemNode();

    self.setNode(nd);
    self.setIndex(approxSize);
    NamedNodeMap atrybuts = nd.getAttributes();

    // A missing attribute leaves name null, so serialize later omits it.
    if (atrybuts.getNamedItem(tags[1]) != null) {
      self.setName(atrybuts.getNamedItem(tags[1]).getNodeValue());
    }

    NodeList children = nd.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {
      String localName = children.item(i).getLocalName();
      if (localName == null) {
        continue;
      }
      if (localName.equals(tags[2])) {
        self.setDetail(DetailBlock.parse(children.item(i), approxSize));
      }
      // Separate ifs rather than else-if, so each child is tested against both names.
      if (children.item(i).getLocalName().equals(tags[3])) {
        self.setExtra(MarkerList.parse(children.item(i), approxSize));
      }
    }
    return self;
  }

  static {
    String[] decoded = new String[6];
    // The returned count tells the second call where to continue writing into the six slots.
    int count = decode("", (char) 2, 91, decoded, 0);
    decode("", (char) 16, 58, decoded, count);
    tags = decoded;
    endTag = tags[4];
  }
}
