package pl.com.galmelix.xml.element2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XmlConfig;
import pl.com.galmelix.xml.XmlDocument;
import pl.com.galmelix.xml.XmlException;

public class ItemList2 extends XmlConfig {
  private List<Item2> items = new ArrayList<Item2>();
  private static final String[] STRINGS;
  public static final String TAG_NAME;

  static {
    // The string table is stored encoded in two parts, each made of length-prefixed segments.
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int length = "".length();
    char segmentLength = '0';
    int key = 97;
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
      segmentLength = '\u000f';
      key = 107;
      pos = -1;
    }
    STRINGS = decoded;
    TAG_NAME = STRINGS[5];
  }

  private static String decode(final String segment, final int key) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 26;
          break;
        case 1:
          mask = 51;
          break;
        case 2:
          mask = 28;
          break;
        case 3:
          mask = 15;
          break;
        case 4:
          mask = 105;
          break;
        case 5:
          mask = 10;
          break;
        default:
          mask = 25;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Get the items.
   * @return the items
   */
  public List<Item2> getItems() {
    return this.items;
  }

  /**
   * Set the list of items.
   * @param items the items to set
   */
  public void setItems(final List<Item2> items) {
    this.items.clear();
    this.items.addAll(items);
  }

  @Override
  public byte[] serialize(final String charset, final String version) {
    XmlDocument doc = new XmlDocument(charset, version);
    String header = StringUtil.replace(STRINGS[0], STRINGS[3], version);
    String flag = BaseElement.getFlag();
    doc.write(header, true);
    doc.startElement(STRINGS[4], addXsi);
    for (int i = 0; i < this.items.size(); i++) {
      doc.append(this.items.get(i).serialize(charset, version));
      if (flag != null) {
        return doc.toByteArray();
      }
    } 
    doc.endElement(STRINGS[5]);
    return doc.toByteArray();
  }

  /**
   * Parses the node and returns list of item entities.
   * @param node list
   * @return list of item entities
   * @throws XmlException if parsing fails
   */
  public static ItemList2 parse(final Node node) throws XmlException {
    ItemList2 itemList = new ItemList2();
    String flag = BaseElement.getFlag();
    itemList.setNode(node);
    NodeList nlItemList = node.getChildNodes();
    List<Item2> items = new ArrayList<Item2>();
    // a non-null flag skips reading the children
    if (flag != null) {
      return itemList;
    }
    for (int i = 0; i < nlItemList.getLength(); i++) {
      String localName = nlItemList.item(i).getLocalName();
      if (localName == null) {
        continue;
      }
      if (localName.equals(STRINGS[1])) {
        items.add(Item2.parse(nlItemList.item(i)));
      }
    } 
    itemList.setItems(items);
    if (nlItemList.getLength() == 0)
      throw new XmlException(STRINGS[2]); 
    return itemList;
  }
}
