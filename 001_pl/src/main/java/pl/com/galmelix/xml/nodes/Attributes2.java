/*
 * Parses a DOM element into a map of key/value pairs. parse checks the element's local name
 * against an entry of the static names table, then passes each matching child element to
 * Property.parse and stores its key and value. The names table and typeKey are filled by the
 * static initializer during class initialization, so they are ready before parse runs. An element
 * with any other name raises XmlException.
 */
package pl.com.galmelix.xml.nodes;

import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlConfig;
import pl.com.galmelix.xml.XmlException;

public class Attributes2 extends XmlConfig
{
  private HashMap<String,String> values = new HashMap<String,String>();
  
  public final static String typeKey;
  
  public HashMap<String,String> getValues() {
    return values;
  }
  
  public void setValues(HashMap<String,String> values) {
    this.values = values;
  }
  public static Attributes2 parse(Node node) throws Exception
  {
    if(node.getLocalName().equals(names[1]))
    {
      Attributes2 component = new Attributes2();
      
      // The map is filled locally and only attached to the component at the end, replacing the
      // field's initial empty map.
      HashMap<String,String> values = new HashMap<String,String>();
      
      NodeList nl = node.getChildNodes();
      
      for(int i = 0;i < nl.getLength();i++)
      {
        Node n = nl.item(i);
        
        String localName = n.getLocalName();
        if(localName != null && localName.equals(names[3]))
        {
            
            Property property = Property.parse(n);
            
            // A repeated key overwrites the earlier value, so the last matching child wins.
            values.put(property.getKey(), property.getValue());
        }
      }
      
      component.setValues(values);
      
      return component;
    }
    else
      throw new XmlException(names[0]);
  }
  
  
  private static final String[] names;
  
  // Decodes the string table: two encoded blocks, each split into length-prefixed chunks
  static {
    String[] decoded = new String[4];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '7';
    int pos = -1;
    int key = 66;
    boolean secondBlock = false;

    while (true) {
      // The pre-increment skips the length character, so each chunk is read starting just after
      // it.
      char[] criptArr = data.substring(++pos, pos + chunkLength).toCharArray();

      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
          case 0:
            mask = 121;
            break;
          case 1:
            mask = 67;
            break;
          case 2:
            mask = 108;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 20;
            break;
          default:
            mask = 69;
            break;
        }
        // Each character is XORed with the block key and a mask that cycles through seven values
        // by position.
        criptArr[idx] ^= key ^ mask;
        idx++;
      } while (idx < criptArr.length);

      decoded[count++] = new String(criptArr).intern();

      // pos now sits on the next chunk's length character; once past the end, decoding moves to
      // the second block, or stops after it.
      if ((pos += chunkLength) < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\u001a';
      pos = -1;
      key = 96;
      secondBlock = true;
    }
    names = decoded;
    typeKey = names[2];
  }
}
