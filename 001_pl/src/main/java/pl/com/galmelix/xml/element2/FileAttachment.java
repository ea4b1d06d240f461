/*
 * Binary attachment element holding raw bytes, an optional file name and a location URI. When
 * Environment.getMode() returns null, encrypt writes the bytes as base64 with file-name and
 * location attributes, and parse reads them back from those attributes and the first child text.
 * With a mode set, both fall back to the inherited string value. Element and attribute names come
 * from a table unpacked once in the static initializer.
 */
package pl.com.galmelix.xml.element2;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

public class FileAttachment extends AbstractDataElement {
  /**
   * Null means no bytes; getData then tries to recover them from the inherited base64 text.
   */
  private byte[] data = null;
  private String fileName = null;
  private URI location = null;

  private static final String[] DECODED_STRINGS2 = new String[7];

  static {
    int[] mask = {42, 90, 4, 104, 13, 98, 108};
    // The second call resumes at the index the first returns, so both packed runs fill one
    // seven-slot table.
    int next = unpack("", '\b', 86, mask, DECODED_STRINGS2, 0);
    unpack("", '\f', 42, mask, DECODED_STRINGS2, next);
  }

  /**
   * Kodowanie zawartości do base64.
   */
  @Override
  public byte[] encrypt(String inEncoding, String xmlEncoding){
    String mode = Environment.getMode();
    XmlWriter w = null;
    try {
      w = new XmlWriter(inEncoding, xmlEncoding);
      w.startElement(DECODED_STRINGS2[5]);
      if (mode == null) {
        if(fileName != null){
          w.addAttribute(DECODED_STRINGS2[2], fileName);
        }
        if (location != null) {
          // Only the last path segment is written; for example, a location path /docs/a/report.pdf
          // yields report.pdf.
          w.addAttribute(DECODED_STRINGS2[6], new File(location.getPath()).getName());
        }
        w.writeText(prefix);
      }
      // With a mode set, or with no bytes, the inherited value is written raw in xmlEncoding
      // instead of base64.
      if(mode == null && data!=null){
        PublicProvider p = new PublicProvider();
        String encodedValue = p.binToB64(data);
        w.writeText(encodedValue);
      }
      else{
        if (this.value != null) {
          w.writeRaw(value.getBytes(xmlEncoding));
        }
      }
      w.endElement(DECODED_STRINGS2[5]);
      return w.toBytes();
    } catch (Exception e) {
      // Any failure yields an empty array rather than an exception.
      e.printStackTrace();
      return new byte[0];
    }
  }

  public FileAttachment(byte[] data) {
    super();
    this.data = data;
  }

  public FileAttachment() {
    super();
  }

  @Override
  public String toBase64(){
    String encodedValue = null;
    try {
      PublicProvider p = new PublicProvider();
      encodedValue = p.binToB64(data);
    } catch (Exception e) {
      e.printStackTrace();
      encodedValue = "";
    }
    return encodedValue;
  }
  
  public byte[] getData() {
	  String mode = Environment.getMode();
	  // Stored bytes take precedence; with a mode set, the field is returned even when it is null.
	  if (mode != null || this.data != null) {
		  return this.data;
	  }
	  // Otherwise the inherited base64 text is decoded; empty text or a decoding failure gives
	  // null.
	  String s = super.toBase64();
	  if (!StringUtil.isEmpty(s)) {
		  try {
			  PublicProvider p = new PublicProvider();
			  return p.b64ToBin(s);
		  } catch (Exception e) {
			  e.printStackTrace();
			  return null;
		  }
	  }
	  return null;
  }

  public void setData(byte[] data) {
    this.data = data;
  }
  
  public static FileAttachment parse(Node node) throws XmlException {
    String xmlEncoding = Environment.getMode();
    try {
      if (node.getLocalName().equals(DECODED_STRINGS2[4])) {
    	FileAttachment e = new FileAttachment();
    	
    	e.readNode(node);
   
        NamedNodeMap attrs = node.getAttributes();

    	// location
    	Node location = attrs.getNamedItem(DECODED_STRINGS2[3]);
        // With no mode, the slot 3 attribute only gates this step and the value is read from slot
        // 6; an absent attribute makes getNodeValue throw, and the outer catch turns that into an
        // XmlException.
        if(null != xmlEncoding || location != null) {
        	if (null == xmlEncoding) {
        		location = attrs.getNamedItem(DECODED_STRINGS2[6]);
        	}
        	String filePath = location.getNodeValue();
        	try {
        		if(!StringUtil.isEmpty(filePath)){
        			e.setLocation(new URI(filePath));
        		}
			} catch (URISyntaxException e1) {
				throw new XmlException(e1.getMessage(), e1);
			}
        }

        // fileName   
        Node fileNameNode = attrs.getNamedItem(DECODED_STRINGS2[0]);
        // Presence is tested on slot 0, but the file name is read from slot 2.
        if(null == xmlEncoding && fileNameNode != null) {
        	e.setFileName(attrs.getNamedItem(DECODED_STRINGS2[2]).getNodeValue());
        }
    	
        Node contentParent = null == xmlEncoding ? node : fileNameNode;
        Node node2 = contentParent.getChildNodes().item(0);
        // Only with no mode is the first child text decoded from base64 into data; otherwise data
        // stays null and value becomes empty.
        if(null == xmlEncoding && node2 != null) {
        	e.setData(new PublicProvider().b64ToBin(node2.getNodeValue()));
        	return e;
        }
        e.setValue("");
        
        return e;
      } else {
        throw new XmlException(DECODED_STRINGS2[1]);
      }
    } catch (Exception e1) {
      // Rewraps every failure, including an XmlException thrown above, keeping only the message.
      throw new XmlException(e1.getMessage());
    }
  }

  /**
   * Unpacks length-prefixed, XOR-masked strings into {@code out} starting at {@code index}.
   * Returns the next free index.
   */
  private static int unpack(String packed, char firstLength, int seed, int[] mask, String[] out, int index) {
    int length = packed.length();
    char chunk = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunk).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (seed ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      out[index++] = new String(chars).intern();
      pos += chunk;
      if (pos >= length) {
        return index;
      }
      chunk = packed.charAt(pos);
    }
  }

public String getFileName() {
	return fileName;
}

public void setFileName(String fileName) {
	this.fileName = fileName;
}

public URI getLocation() {
	return location;
}

public void setLocation(URI location) {
	this.location = location;
}
}
