/*
 * Models an XML element with at most one GroupItem and one FrameItem child. fromNode scans the
 * node's direct children, parsing a child whose local name equals LITERALS[1] as the group and one
 * equal to LITERALS[3] as the frame, and passes its own index down to both. A later child of the
 * same name replaces an earlier one. serialize opens with the prefix plus LITERALS[2], writes the
 * group then the frame when present, and closes with the prefix plus LITERALS[0]. The static
 * initializer fills the four names from two packed parts, each decoded with its own key.
 */
package pl.com.galmelix.xml.elements;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class Layout extends XmlNodeHolder {
	/**
	 * Indices: 0 is TAG and the closing name, 1 the group child, 2 the opening name, 3 the frame
	 * child.
	 */
	private static final String[] LITERALS;
	public static final String TAG;

	// Literals are stored XOR-encoded as length-prefixed chunks in two packed parts
	static {
        String[] literals = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int pos = -1;
        // The first part is decoded with key 113 and the second with key 79.
        int key = 113;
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
                chunkLength = '\n';
                pos = -1;
                key = 79;
                lastPart = true;
            } else {
                break;
            }
        }

        LITERALS = literals;
        TAG = LITERALS[0];
	}

  /**
   * A null field is left out of the output by serialize.
   */
  private GroupItem groupItem = null;

  private FrameItem frameItem = null;


  public FrameItem getFrameItem () {

    return frameItem;
  }

  public void setFrameItem (FrameItem frameItem) {

    this.frameItem = frameItem;
  }

public GroupItem getGroupItem () {

    return groupItem;
  }

  public void setGroupItem (GroupItem groupItem) {

    this.groupItem = groupItem;
  }

  public byte[] serialize (String nsPrefix, String encoding, String version) {
    XmlWriter writer = new XmlWriter(encoding, version);
    writer.startElement(nsPrefix + LITERALS[2], flag);
    // The group is always written before the frame, whatever order they had in the parsed
    // document.
    if (groupItem != null) {
      writer.append(groupItem.serialize(nsPrefix, encoding + "", version));
    }
    if (frameItem != null) {
      writer.append(frameItem.serialize(nsPrefix, encoding + "", version));
    }
    writer.endElement(nsPrefix + LITERALS[0]);
    return writer.toByteArray();
  }

  public static Layout fromNode (Node node, int index) throws XmlException {
    Layout res = new Layout();
    res.setNode(node);
    res.setIndex(index);
    NodeList nodes = node.getChildNodes();
    for (int idx = 0; idx < nodes.getLength(); ++ idx) {
      String nodeName = nodes.item(idx).getLocalName();
      if (nodeName == null) {
        continue;
      }
      if (nodeName.equals(LITERALS[1])) {
        GroupItem o = GroupItem.fromNode(nodes.item(idx), index);
        res.setGroupItem(o);
        // The name has already matched the group name, so the frame check is skipped.
        continue;
      }

      if (nodes.item(idx).getLocalName().equals(LITERALS[3])) {
        FrameItem o = FrameItem.fromNode(nodes.item(idx), index);
        res.setFrameItem(o);
      }

    }
    return res;
  }

    /**
     * Each char is XORed with key ^ mask for a cyclic mask, so index 0 uses 113 ^ 38 = 87 in the
     * first part and 79 ^ 38 = 105 in the second.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int idx = 0;
        do {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
            idx++;
        } while (idx < chars.length);
        return new String(chars).intern();
    }
}
