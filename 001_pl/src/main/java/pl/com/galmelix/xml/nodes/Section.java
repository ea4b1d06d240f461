package pl.com.galmelix.xml.nodes;

import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlConfig;
import pl.com.galmelix.xml.XmlException;

public class Section extends XmlConfig
{
  public final static String labelKey;
  public final static String titleKey;
  
  private Content child = null;  
  private HashMap<String, Item> items = new HashMap<String, Item>();
  
  private static final String[] names;
  
  public HashMap<String, Item> getItems() {
    return items;
  }

  public void setItems(HashMap<String, Item> nodes) {
    this.items = nodes;
  }
  
  public Content getChild() {
    return child;
  }

  public void setChild(Content text) {
    this.child = text;
  }

  public static Section parse(Node node) throws Exception
  {
    if(node.getLocalName().equals(names[6]))
    {
      
      Section section = new Section();
      
      
      section.setNode(node);
      
      Node child = null;
      NodeList childs = node.getChildNodes();
      for(int i = 0;i < childs.getLength();i++)
  		{
  			child = childs.item(i);
  			
  			String name = child.getLocalName();
        if (name == null)
        {
          continue;
        }

        if (name.equals(names[5]))
        {
        HashMap<String, Item> nodes = new HashMap<String, Item>();
        
        NodeList nl = child.getChildNodes();
        
        for(int ii = 0;ii < nl.getLength();ii++)
    		{
    			Node n = nl.item(ii);
    			
    			String nodeLocalName = n.getLocalName();
          if(nodeLocalName != null && nodeLocalName.equals(names[2]))
    			{
      			Item item = Item.parse(n);
            
            nodes.put(item.getKey(), item);
    			}
    		}
        
        section.setItems(nodes);
        
        }
        if (name.equals(names[3]))
        {
          section.setChild(Content.parse(child));
        }
     	}
      
      
      
      return section;
    }
    else
    {
      throw new XmlException(names[1]);
    }
  }

  
  // Decodes the string table: two encoded blocks, each split into length-prefixed chunks
  static {
    String[] decoded = new String[7];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u000f';
    int pos = -1;
    int key = 39;
    boolean secondBlock = false;

    while (true) {
      char[] criptArr = data.substring(++pos, pos + chunkLength).toCharArray();

      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 51;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 82;
            break;
          case 4:
            mask = 98;
            break;
          case 5:
            mask = 19;
            break;
          default:
            mask = 73;
            break;
        }
        criptArr[idx] ^= key ^ mask;
        idx++;
      } while (idx < criptArr.length);

      decoded[count++] = new String(criptArr).intern();

      if ((pos += chunkLength) < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = '\u000f';
      pos = -1;
      key = 87;
      secondBlock = true;
    }
    names = decoded;
    labelKey = names[4];
    titleKey = names[0];
  }
}
