/*
 * Holds optional left and right blocks parsed from a DOM element's children and writes them back
 * inside one wrapping element. parse records the node and approxSize on the inherited holder, then
 * passes children matching two decoded names to LeftBlock.parse and RightBlock.parse. serialize
 * emits left before right and skips any null block.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class ListNode extends XmlNodeHolder {

  /**
   * Protected, so subclasses may read or replace the blocks directly.
   */
  protected LeftBlock left = null;
  protected RightBlock right = null;
  private static final String[] tags;

  public static final String endTag;

  public ListNode() {
  }

  // Decodes length-prefixed, XOR-obfuscated tag names from source into tags, starting at count.
  private static int decode(String source, char length, int key, String[] tags, int count) {
    // -1 so the first step reaches index 0, and later steps skip the length char.
    int position = -1;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + length).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends on position: index 9 uses 9 % 7 = 2, so mask 99, which is XORed
        // together with key.
        switch (index % 7) {
          case 0:
            mask = 89;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 99;
            break;
          case 3:
            mask = 117;
            break;
          case 4:
            mask = 107;
            break;
          case 5:
            mask = 7;
            break;
          default:
            mask = 100;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      tags[count++] = new String(chars).intern();
      position += length;
      if (position >= source.length()) {
        // Returns once position reaches or passes the end, so no length is read beyond the string.
        return count;
      }
      length = source.charAt(position);
    }
  }

  public RightBlock getRight() {
    return this.right;
  }

  public void setRight(RightBlock m) {
    this.right = m;
  }

  public LeftBlock getLeft() {
    return this.left;
  }

  public void setLeft(LeftBlock l) {
    this.left = l;
  }

  public byte[] serialize(String namespace, String namespaceURI, String encoding) {
    XmlWriter data = new XmlWriter(namespaceURI, encoding);

    // flag is the holder's inherited field, handed to the writer unchanged.
    data.writeStartTag(namespace + tags[0], (flag));
    if (this.left != null) {
      data.append(this.left.serialize(namespace, namespaceURI + "", encoding));
    }
    if (this.right != null) {
      data.append(this.right.serialize(namespace, namespaceURI + "", encoding));
    }
    data.writeEndTag(namespace + tags[2]);
    return data.toByteArray();
  }

  public static ListNode parse(Node nd, int approxSize) throws XmlException {
    ListNode self = new ListNode();

    self.setNode(nd);
    self.setIndex(approxSize);

    NodeList children = nd.getChildNodes();

    for (int i = 0; i < children.getLength(); i++) {
      String localName = children.item(i).getLocalName();
      if (localName == null) {
        continue;
      }
      if (localName.equals(tags[3])) {
        self.setLeft(LeftBlock.parse(children.item(i), approxSize));
      }
      // A later duplicate child replaces the earlier block.
      if (children.item(i).getLocalName().equals(tags[1])) {
        self.setRight(RightBlock.parse(children.item(i), approxSize));
      }
    }
    return self;
  }

  static {
    String[] decoded = new String[4];
    // Both calls share a first-segment length of 12, and the second appends at the slot count
    // returned by the first.
    int count = decode("", (char) 12, 126, decoded, 0);
    decode("", (char) 12, 93, decoded, count);
    tags = decoded;
    endTag = tags[2];
  }
}
