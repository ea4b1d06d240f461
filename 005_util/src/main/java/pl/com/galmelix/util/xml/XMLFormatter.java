/*
 * Re-renders an XML string by parsing it with a SAX parser and passing each parse event to a
 * FormatWriter, whose toString gives the result. format takes the charset from the XML header when
 * present and encodes the text with it. The private handler forwards element, text and comment
 * events and turns every error or warning into an exception. Headerless input that fails to parse
 * is retried once as Cp1250.
 */
package pl.com.galmelix.util.xml;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import pl.com.galmelix.util.ParameterValidator;

public class XMLFormatter {

    public static SAXParserFactory getSAXParserFactoryInstance() throws SAXNotRecognizedException, SAXNotSupportedException, ParserConfigurationException
    {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      preventXXEinSAXParserFactory(spf);
      return spf;
    }

    /**
     * Turns off external general and parameter entities and external DTD loading, so such
     * declarations are not fetched. setFeature throws if the parser does not recognise one of
     * these names.
     */
    public static void preventXXEinSAXParserFactory(SAXParserFactory spf) throws SAXNotRecognizedException, SAXNotSupportedException, ParserConfigurationException
    {
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }
        
  private FormatWriter writer = null;

  public XMLFormatter() {
    super();
  }

  public XMLFormatter(FormatWriter writer) {
    this.writer = writer;
  }

  public FormatWriter getWriter() {
    return this.writer;
  }

  public void setWriter(FormatWriter writer) {
    this.writer = writer;
  }

  public String format(String xml) {
    String result = null;
    if (writer == null) throw new IllegalArgumentException("Writer is NULL");
    boolean isHeader = true;
    String charsetName = null;
    // The loop runs at most twice: a SAXException on headerless input with no charset sets
    // charsetName and repeats, while any other failure throws.
    do {
      try {
        XMLFormatWritter formatWritter = new XMLFormatWritter(this.writer);
        // XML Header
        if (xml.indexOf("<?xml") >= 0) {
          try {
            // The header spans from "<?xml" through the first "?>". Bad indices make substring
            // throw, and the writer then gets a null header.
            String header = xml.substring(xml.indexOf("<?xml"), xml.indexOf("?>") + 2);
            this.writer.setXMLHeader(header);
            try {
              // spróbuj odczytać nazwę kodowania (gdy ta istnieje):
              int x = header.indexOf("encoding=");
              if (x > 0) {
                x = header.indexOf("\"", x);
                if (x > 0) {
                  x++;
                  int y = header.indexOf("\"", x);
                  charsetName = header.substring(x, y);
                }
              }
            } catch (Exception ex) {
              charsetName = null;
            }
          } catch (Exception ex) {
            this.writer.setXMLHeader(null);
          }
        } else {
          isHeader = false;
          // dodaj nazwę kodowania (jeśli taka istnieje, a nie ma nagłówka)
          if (charsetName != null) {
            // Reached only on the retry, because charsetName starts null and is set only after the
            // first parse fails; the added header tells the parser which charset the bytes use.
            xml = "<?xml version='1.0' encoding='" + charsetName + "'?>" + xml;
          }
        }
        SAXParser parser = XMLFormatter.getSAXParserFactoryInstance().newSAXParser();
        // Registering the handler as lexical handler is what delivers comment events to the
        // writer.
        parser.setProperty("http://xml.org/sax/properties/lexical-handler", formatWritter);
        byte[] bytes = (charsetName != null) ? xml.getBytes(charsetName) : xml.getBytes();
        parser.parse(new ByteArrayInputStream(bytes), formatWritter);
        result = this.writer.toString();
      } catch (org.xml.sax.SAXException ex) {
        // A failure is final when the input had a header or a charset was already tried; otherwise
        // Cp1250 is set for a second attempt.
        if (isHeader || (charsetName != null)) throw new IllegalArgumentException(ex.getMessage());
        else charsetName = "Cp1250"; // domyślne windowsowe kodowanie PL
      } catch (Exception ex) {
        // Other failures, such as an unsupported charset name or null input, are reported without
        // a message.
        throw new IllegalArgumentException();
      }
    } while (result == null);
    return result;
  }

  private class XMLFormatWritter extends org.xml.sax.helpers.DefaultHandler implements org.xml.sax.ext.LexicalHandler {
    private FormatWriter writer = null;

    public XMLFormatWritter(FormatWriter writer) {
      super();
      ParameterValidator.assertNotNull("writer", writer);
      this.writer = writer;
    }

    public void startDocument() throws org.xml.sax.SAXException {
      this.writer.startDocument();
    }

    public void endDocument() throws org.xml.sax.SAXException {
      this.writer.endDocument();
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attrs) throws org.xml.sax.SAXException {
      this.writer.startElement(uri, localName, qName, attrs);
    }

    public void endElement(String uri, String localName, String qName) throws org.xml.sax.SAXException {
      this.writer.endElement(uri, localName, qName);
    }

    public void characters(char[] ch, int start, int length) throws org.xml.sax.SAXException {
      this.writer.characters(ch, start, length);
    }

    public void comment(char[] ch, int start, int length) throws org.xml.sax.SAXException {
      this.writer.comment(ch, start, length);
    }

    /**
     * Errors, fatal errors and warnings are all rethrown, so any of them aborts the parse and
     * reaches format as a SAXException.
     */
    public void error(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
      throw ex;
    }

    public void fatalError(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
      throw ex;
    }

    public void warning(org.xml.sax.SAXParseException ex) throws org.xml.sax.SAXException {
      throw ex;
    }

    // --- org.xml.sax.ext.LexicalHandler -----------------------------------------------------------

    public void startCDATA() throws org.xml.sax.SAXException {
    }

    public void endCDATA() throws org.xml.sax.SAXException {
    }

    /**
     * Entity and DTD boundaries, like CDATA ones, cause no writer calls; CDATA content still
     * arrives through characters.
     */
    public void startEntity(String name) throws org.xml.sax.SAXException {
    }

    public void endEntity(String name) throws org.xml.sax.SAXException {
    }

    public void startDTD(String name, String publicId, String systemId) throws org.xml.sax.SAXException {
    }

    public void endDTD() throws org.xml.sax.SAXException {
    }

    public String toString() {
      return this.writer.toString();
    }
  }
}
