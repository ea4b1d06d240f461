/*
 * Holds a named library location as a URL and converts it to and from a small XML element. toBytes
 * writes the name and the URL path as child elements, and fromXml reads two child elements back by
 * local name, decodes their text with NodeEncoder and rebuilds a file URL from the path. Entries
 * are matched by URL path alone. Element names come from a string table built in the static
 * initializer; indexOfMatch and fromXml return null while KeyCertInfo reports it is not
 * initialized.
 */
package pl.com.galmelix.crypto.provider;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlWriter;

/**
 * A named entry pointing at a URL, convertible to and from XML.
 */

public class LibraryEntry implements ProviderDescriptor {

  public static final String typeName;

  private String name;
  private URL url;

  public LibraryEntry(String name, URL url) {
    this.name = name;
    this.url = url;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public URL getUrl() {
    return url;
  }

  public void setUrl(URL url) {
    this.url = url;
  }

  public boolean sameUrlAs(LibraryEntry entry) {
    return matchesUrl(entry.url);
  }

  /**
   * Only the path parts are compared, so URLs that differ in protocol or host but share a path
   * count as equal.
   */
  public boolean matchesUrl(URL u) {

    return url.getPath().equals(u.getPath());

  }

  public Integer indexOfMatch(List<LibraryEntry> L) {

    boolean found = false;
    int i = 0;

    if (!KeyCertInfo.isInitialized())
      return null;

    // i is post-incremented, so after a hit it sits one past the match, which the return corrects
    // with --i; a match at index 2 leaves i at 3 and returns 2.
    while (!found && i < L.size())
      found = L.get(i++).sameUrlAs(this);

    return found ? new Integer(--i) : null;

  }

  public byte[] toBytes(String encoding) {

    new PublicProvider();
    XmlWriter w = new XmlWriter("", encoding);

    w.startElement(strings[5], true);

    w.startElement(strings[3], false);
    w.writeText(name);
    w.endElement(strings[3]);

    w.startElement(strings[0], false);
    // Only the path of the URL is written, so protocol and host are not kept in the XML.
    w.writeText(url.getPath());
    w.endElement(strings[0]);

    w.endElement(strings[1]);

    return w.toByteArray();

  }

  public static LibraryEntry fromXml(Node node) {

    String name = null;
    boolean locked = KeyCertInfo.isNotInitialized();
    String path = null;

    NodeList children = node.getChildNodes();

    if (locked)
      return null;

    for (int i = 0; i < children.getLength(); ++i) {

      try {

        String tag = children.item(i).getLocalName();

        // Children without a local name, such as text nodes, are skipped.
        if (tag == null)
          continue;

        if (tag.equals(strings[4])) {

          name = NodeEncoder.decode(children.item(i).getChildNodes().item(0).getNodeValue());

        } else if (tag.equals(strings[2])) {

          path = NodeEncoder.decode(children.item(i).getChildNodes().item(0).getNodeValue());

        }

      } catch (XmlException e) {
        // an undecodable child is skipped
      }

    }

    // Both the name and the path must be present, otherwise no entry is built.
    if (name == null || path == null)
      return null;

    try {

      // The path goes through File, so a relative path is resolved to an absolute file URL; any
      // failure yields null.
      return new LibraryEntry(name, new File(path).toURI().toURL());

    } catch (Exception e) {

      return null;

    }

  }
  private final static String[] strings;

  // decodes the packed, XOR-masked string table
  static {
    String[] decoded = new String[6];
    int stringsCount = 0;
    String currentString = "";
    int stringSize = "".length();
    int currentChar = 3;
    int currentIndex = -1;
    int key = 54;
    boolean lastBlock = false;
    // Each block holds length-prefixed segments; every segment is XORed with the block key and a
    // seven-step mask and stored in the next table slot.
    while (true) {
      currentIndex++;
      char[] charArray = currentString.substring(currentIndex, currentIndex + currentChar).toCharArray();
      int j = 0;
      do {
        charArray[j] = (char) (charArray[j] ^ (key ^ ((j % 7 == 0) ? 91 : (j % 7 == 1) ? 117 : (j % 7 == 2) ? 36 : (j % 7 == 3) ? 83 : (j % 7 == 4) ? 58 : (j % 7 == 5) ? 21 : 99)));
        j++;
      } while (j < charArray.length);
      decoded[stringsCount++] = (new String(charArray)).intern();
      currentIndex += currentChar;
      if (currentIndex < stringSize) {
        currentChar = currentString.charAt(currentIndex);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // switch to the second packed block
      currentString = "";
      stringSize = "".length();
      currentChar = 4;
      currentIndex = -1;
      key = 62;
      lastBlock = true;
    }
    strings = decoded;
    // typeName can only be set once the table is filled.
    typeName = strings[1];
  }
}
