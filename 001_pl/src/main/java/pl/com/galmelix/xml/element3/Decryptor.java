/*
 * Builds a Decryptor from a DOM node. parse stores the node and, while CodecConfig is enabled,
 * scans its children, keeping the first one whose local name matches a table entry, either as a
 * Body3 body or as a FileAttachment. The static initializer fills that name table and the static
 * key, so decrypt only hands the key and its own arguments to the inherited process method.
 */
package pl.com.galmelix.xml.element3;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.element2.BaseElement;
import pl.com.galmelix.xml.element2.Body3;
import pl.com.galmelix.xml.element2.FileAttachment;

public class Decryptor extends BaseElement
{
  public byte[] decrypt(String data, String cn) { return process(key, data, cn); }
  public static Decryptor parse(Node n) throws XmlException
  {
    boolean b = CodecConfig.isEnabled();
    Decryptor bt = new Decryptor();
    bt.setNode(n);
    NodeList nl = n.getChildNodes();
    // only the first recognised child element is taken
    for (int i = 0; b && i < nl.getLength(); ++i) {
      String name = nl.item(i).getLocalName();
      // Nodes whose local name is null, such as text nodes, are skipped, so equals is never called
      // on null.
      if (name == null) continue;
      if (nl.item(i).getLocalName().equals(strings[3]))
      {
        bt.setBody(Body3.parse(nl.item(i)));
        break;
      }
      else if (nl.item(i).getLocalName().equals(strings[1]))
      {
        bt.setAttachment(FileAttachment.parse(nl.item(i)));
        break;
      }
    }
    // Only a node with no children at all is rejected; children that match nothing, or a disabled
    // CodecConfig, still yield a Decryptor with neither body nor attachment.
    if (nl.getLength() == 0) throw new XmlException(strings[4]+key+strings[0]);
    return bt;
  }
  public static String key;
  private static final String[] strings;
  static {
    // each packed block holds length-prefixed chunks, xor-coded with the block's key
    String[] result = new String[5];
    int count = 0;
    String[] packed = { "", "" };
    int[] keys = { 74, 15 };
    int[] firstLengths = { 5, 3 };
    int[] masks = { 127, 112, 30, 76, 82, 95, 16 };
    for (int block = 0; block < packed.length; ++block)
    {
      int chunkLength = firstLengths[block];
      int position = 0;
      while (true)
      {
        char[] array = packed[block].substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do
        {
          array[index] = (char) (array[index] ^ (keys[block] ^ masks[index % 7]));
          index++;
        } while (index < array.length);
        result[count++] = new String(array).intern();
        position += chunkLength;
        if (position >= packed[block].length()) break;
        // The character right after each chunk holds the next chunk's length, so position skips
        // past it.
        chunkLength = packed[block].charAt(position++);
      }
    }
    strings = result;
    key = strings[2];
  }
}
