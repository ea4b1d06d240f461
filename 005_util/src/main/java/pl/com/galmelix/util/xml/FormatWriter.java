/*
 * Defines a receiver for SAX-style document events that renders them as formatted text, with
 * toString returning the result. The implementations shown write the header in startDocument, so
 * setXMLHeader must be called before it.
 */
package pl.com.galmelix.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface FormatWriter
{
    public void setXMLHeader(String header);

    public void startDocument()
        throws SAXException;

    public void endDocument()
        throws SAXException;

    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException;

    public void endElement(String uri, String localName, String qName)
        throws SAXException;

    public void characters(char[] ch, int start, int length)
        throws SAXException;

    public void comment(char[] ch, int start, int length)
        throws SAXException;

    @Override
    public String toString();

}
