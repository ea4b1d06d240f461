/*
 * Maps one XML element to an object holding up to three child blocks, and back again. parse walks
 * a DOM node's children and fills head, body and tail through each block's own parse method.
 * serialize wraps the serialized bytes of each present block in a start and end tag. Element and
 * child names come from a string table that the static initializer decodes once. Both directions
 * read BaseElement.getFlag() on each call, and a non-null flag narrows what is read or written.
 */
package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlConfig;
import pl.com.galmelix.xml.XmlDocument;
import pl.com.galmelix.xml.XmlException;

public class Bundle extends XmlConfig {
  private HeadBlock head;
  private BodyBlock body;
  private Body2 tail;
  /**
   * Decoded names: index 2 is this element's tag, indexes 1, 4 and 5 name the head, body and tail
   * children, and index 0 is the message used for an empty node.
   */
  private static final String[] STRINGS;
  public static final String TAG_NAME;

  static {
    // The string table is stored encoded in two parts, each made of length-prefixed segments.
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int length = "".length();
    char segmentLength = ' ';
    int key = 47;
    boolean lastPart = false;
    int pos = -1;
    while (true) {
      pos++;
      decoded[count++] = decode(data.substring(pos, pos + segmentLength), key);
      pos += segmentLength;
      if (pos < length) {
        segmentLength = data.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      length = "".length();
      segmentLength = '\r';
      key = 62;
      pos = -1;
    }
    STRINGS = decoded;
    TAG_NAME = STRINGS[2];
  }

  /**
   * XORs each char with key ^ mask, where the mask cycles through seven values by position; for
   * example, index 9 gives 9 % 7 = 2 and mask 32, so with key 47 that char is XORed with 15. The
   * result is interned, so equal names share one instance.
   */
  private static String decode(final String segment, final int key) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 37;
          break;
        case 1:
          mask = 8;
          break;
        case 2:
          mask = 32;
          break;
        case 3:
          mask = 14;
          break;
        case 4:
          mask = 103;
          break;
        case 5:
          mask = 19;
          break;
        default:
          mask = 122;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Get the tail.
   * @return tail
   **/
  public Body2 getTail() {
    return this.tail;
  }

  /**
   * Set the tail.
   * @param tail tail
   **/
  public void setTail(final Body2 tail) {
    this.tail = tail;
  }

  /**
   * Get the head.
   * @return head
   **/
  public HeadBlock getHead() {
    return this.head;
  }
  
  /**
   * Get the body.
   * @return body
   **/
  public BodyBlock getBody() {
    return this.body;
  }
  
  /**
   * Set the head.
   * @param head head
   **/
  public void setHead(final HeadBlock head) {
    this.head = head;
  }
  
  /**
   * Set the body.
   * @param body body
   **/
  public void setBody(final BodyBlock body) {
    this.body = body;
  }

  @Override
  public byte[] serialize(final String charset, final String version) {
    // Read once per call; when null, all three blocks are written, and otherwise only the body is
    // written.
    String flag = BaseElement.getFlag();
    XmlDocument doc = new XmlDocument(charset, version);
    doc.startElement(STRINGS[2], addXsi);
    // Tail is appended before head, so the output order is tail, head, body; absent blocks add
    // nothing.
    if (flag == null) {
      if (this.tail != null) {
        doc.append(this.tail.serialize(charset + "", version));
      }
    } 
    if (flag == null) {
      if (this.head != null) {
        doc.append(this.head.serialize(charset + "", version));
      }
    }
    if (this.body != null) {
      doc.append(this.body.serialize(charset + "", version));
    } 
    doc.endElement(STRINGS[2]);
    return doc.toByteArray();
  }

  /**
   * Parses the node and returns the bundle.
   * @param node node containing the bundle element
   * @return bundle
   * @throws XmlException if parsing fails
   */
  public static Bundle parse(final Node node) throws XmlException {
    Bundle bundle = new Bundle();
    String flag = BaseElement.getFlag();
    bundle.setNode(node);
    NodeList nlBundle = node.getChildNodes();
    // a non-null flag skips reading the children
    for (int i = 0; flag == null && i < nlBundle.getLength(); i++) {
      String localName = nlBundle.item(i).getLocalName();
      // getLocalName is null for text, comment and other non-element nodes, so whitespace between
      // child elements is skipped here.
      if (localName == null) {
        continue;
      }
      // Children whose names match none of the three are ignored; a repeated child replaces the
      // earlier one, so the last occurrence wins.
      if (localName.equals(STRINGS[1])) {
        HeadBlock head = HeadBlock.parse(nlBundle.item(i));
        bundle.setHead(head);
      } else if (localName.equals(STRINGS[4])) {
        BodyBlock body = BodyBlock.parse(nlBundle.item(i));
        bundle.setBody(body);
      } else if (localName.equals(STRINGS[5])) {
        Body2 tail = Body2.parse(nlBundle.item(i));
        bundle.setTail(tail);
      }
    } 
    // Checked after the loop and regardless of the flag, so an element with no child nodes at all
    // fails even when reading was skipped, while whitespace-only content counts as a child and
    // passes.
    if (nlBundle.getLength() == 0) {
      throw new XmlException(STRINGS[0]);
    } 
    return bundle;
  }
}
