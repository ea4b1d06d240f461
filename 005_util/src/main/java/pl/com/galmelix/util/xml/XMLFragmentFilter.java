/*
 * Passes on only the parts of a SAX stream that lie inside elements with a given qualified or
 * local name, including the matching start and end tags. Elements and text outside them are
 * dropped, while other events go on to the next handler unchanged. A match on either name is
 * enough, and parse errors and warnings are rethrown.
 */
package pl.com.galmelix.util.xml;

import pl.com.galmelix.util.StringUtil;

public class XMLFragmentFilter extends org.xml.sax.helpers.XMLFilterImpl {
  private String showQName = null;
  private String showLocalName = null;
  private boolean show = false;
  private int depth = 0;

  public XMLFragmentFilter(org.xml.sax.XMLReader reader, String qName, String localName) {
    super(reader);
    if (StringUtil.isEmpty(qName) && StringUtil.isEmpty(localName)) {
      throw new IllegalArgumentException("Przynajmniej jedna z nazw (qName lub localName) nie może być pusta");
    }
    this.showQName = qName;
    this.showLocalName = localName;
  }

  public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts)
    throws org.xml.sax.SAXException
  {
    // Example with qName "a" and input <a><x><a/></x></a>: depth goes 1, then 2, back to 1 at the
    // inner end and 0 at the outer end, so everything from the outer <a> to its close is passed.
    if (((this.showQName != null) && this.showQName.equals(qName))
    ||  ((this.showLocalName != null) && this.showLocalName.equals(localName)))
    {
      this.show = true;
      this.depth++;
    }
    if (this.show) super.startElement(uri, localName, qName, atts);
  }

  public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException {
    // Forwarding before the depth check lets the fragment's own closing tag through.
    if (this.show) super.endElement(uri, localName, qName);
    // A nested element with the same name only lowers the depth; show is cleared when the outer
    // fragment ends.
    if (((this.showQName != null) && this.showQName.equals(qName))
    ||  ((this.showLocalName != null) && this.showLocalName.equals(localName)))
    {
      if (--this.depth <= 0) {
        this.depth = 0;
        this.show = false;
      }
    }
  }

  public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
    if (this.show) super.characters(ch, start, length);
  }

  public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    throw ex;
  }

  public void fatalError(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    throw ex;
  }

  public void warning(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
    throw ex;
  }
}
