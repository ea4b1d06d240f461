package pl.com.galmelix.help;

import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class AttributeHandler extends DefaultHandler {
  private TreeMap entries = new TreeMap();
  final DictionaryLoader parent;
  private static final String[] strings;

  static {
    // strings are kept XOR-encoded as length-prefixed chunks
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u0006';
    int position = -1;
    do {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 10;
            break;
          case 1:
            mask = 126;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 49;
            break;
          case 4:
            mask = 58;
            break;
          case 5:
            mask = 25;
            break;
          default:
            mask = 3;
            break;
        }
        chars[index] = (char) (chars[index] ^ (30 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
      }
    } while (position < dataLength);
    strings = decoded;
  }

  public AttributeHandler(DictionaryLoader parent) {
    super();
    this.parent = parent;
  }

  @Override
  public void startDocument() throws SAXException {
  }

  @Override
  public void endDocument() throws SAXException {
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
    String entryKey;
    if (strings[0].equals(qName)) {
      entryKey = atts.getValue(strings[2]);
      this.entries.put(entryKey, atts.getValue(strings[1]));
    }
  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
  }

  @Override
  public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
  }

  @Override
  public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
  }

  @Override
  public void processingInstruction(String target, String data) throws SAXException {
  }

  @Override
  public void skippedEntity(String name) throws SAXException {
  }

  @Override
  public void warning(SAXParseException e) throws SAXException {
    throw e;
  }

  @Override
  public void error(SAXParseException e) throws SAXException {
    throw e;
  }

  @Override
  public void fatalError(SAXParseException e) throws SAXException {
    throw e;
  }

  public TreeMap getEntries() {
    return entries;
  }
}
