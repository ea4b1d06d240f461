/*
 * Renders SAX events as indented plain XML text in a StringBuffer, using CRLF line ends and spaces
 * for indentation. It tracks events the same way as the HTML writer: lastElement and lastQName
 * record the previous event, so a start tag stays open until the next event chooses > or />. The
 * tab field grows by TAB for nested content and shrinks when an end tag follows another end. Text
 * over 80 characters is wrapped at 80 per line, and events must come in document order.
 */
package pl.com.galmelix.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import pl.com.galmelix.util.StringUtil;

public class TextFormatWriter implements FormatWriter
{
    private static final int NONE = -1;

    private static final int START_ELEMENT = 0;

    private static final int END_ELEMENT = 1;

    private static final int CHARACTER_SHORT = 2;

    private static final int CHARACTER_LONG = 3;

    private static int TAB = 4;

    private StringBuffer buffer = new StringBuffer();

    private String header = null;

    private int lastElement = NONE;

    private String lastQName = null;

    private int lastCharacterLength = 0;

    private int tab = 0;

    @Override
    public void setXMLHeader(String header)
    {
        // The header is trimmed here, then written once, followed by CRLF, in startDocument.
        if (header != null)
        {
            header = header.trim();
        }
        this.header = header;
    }

    @Override
    public void startDocument()
        throws SAXException
    {
        if (header != null)
        {
            buffer.append(header);
            buffer.append("\r\n");
        }
    }

    @Override
    public void endDocument()
        throws SAXException
    {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        // Closes a parent start tag that is still open and indents its children by TAB more
        // columns.
        if (lastElement == START_ELEMENT)
        {
            buffer.append(">");
            tab += TAB;
        }
        if (lastElement != NONE)
        {
            buffer.append("\r\n");
        }
        // The indentation comes from StringUtil.fillRight with the current tab width.
        buffer.append(StringUtil.fillRight("", tab, ' '));
        buffer.append("<");
        buffer.append(qName);
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String attrQName = attrs.getQName(i);
            String attrValue = attrs.getValue(i);
            buffer.append(" ");
            buffer.append(attrQName);
            buffer.append("=\"");
            buffer.append(attrValue);
            buffer.append("\"");
        }
        lastElement = START_ELEMENT;
        lastQName = qName;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // An end that matches the still-open start tag becomes />, so <x></x> with no text comes
        // out as <x/>.
        if (lastElement == START_ELEMENT)
        {
            if (qName.equals(lastQName))
            {
                buffer.append("/>");
            }
            else
            {
                buffer.append(">");
            }
        }
        else if (lastElement == CHARACTER_LONG)
        {
            buffer.append("\r\n");
        }
        // A closing tag after a child's end goes on a new line one level up. After long text it
        // goes on a new line at the element's own level, and after short text it stays inline.
        if (lastElement != START_ELEMENT || !qName.equals(lastQName))
        {
            if (lastElement == END_ELEMENT)
            {
                buffer.append("\r\n");
                tab -= TAB;
                buffer.append(StringUtil.fillRight("", tab, ' '));
            }
            else if (lastElement == CHARACTER_LONG)
            {
                buffer.append(StringUtil.fillRight("", tab, ' '));
            }
            buffer.append("</");
            buffer.append(qName);
            buffer.append(">");
        }
        lastElement = END_ELEMENT;
        lastQName = qName;
    }

    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Chunks are trimmed. Whitespace-only ones write nothing but reset lastQName, so an
        // element holding only whitespace closes as <x></x>.
        String value = new String(ch, start, length);
        value = value.trim();
        if (value.length() > 0)
        {
            if (lastElement == START_ELEMENT)
            {
                buffer.append(">");
            }
            // Short text, up to 80 characters, follows the > inline unless a long block is already
            // in progress.
            if (lastElement != CHARACTER_LONG && value.length() <= 80)
            {
                buffer.append(value);
                lastElement = CHARACTER_SHORT;
            }
            else
            {
                tab += TAB;
                // The count continues from the previous long chunk, so split text wraps as one
                // block. A line break and indentation one step deeper come before every 80th
                // printable character, and characters below space are skipped.
                int count = (lastElement == CHARACTER_LONG ? lastCharacterLength : 0);
                for (int i = 0; i < value.length(); i++)
                {
                    char c = value.charAt(i);
                    if (c >= ' ')
                    {
                        if (count % 80 == 0
                            && (lastElement != CHARACTER_LONG || count > 0))
                        {
                            buffer.append("\r\n");
                            buffer.append(StringUtil.fillRight("", tab, ' '));
                        }
                        buffer.append(c);
                        count++;
                    }
                }
                tab -= TAB;
                lastElement = CHARACTER_LONG;
                lastCharacterLength = count;
            }
        }
        lastQName = null;
    }

    @Override
    public void comment(char[] ch, int start, int length)
        throws SAXException
    {
        String comment = new String(ch, start, length);
        comment = comment.trim();
        if (comment.length() > 0)
        {
            // A comment directly after an open start tag closes it and is treated as nested
            // content.
            if (lastElement == START_ELEMENT)
            {
                buffer.append(">");
                tab += TAB;
            }
            buffer.append("\r\n");
            buffer.append(StringUtil.fillRight("", tab, ' '));
            buffer.append("<!--");
            // A comment that toTokenArray splits into one token is written inline between spaces.
            // Otherwise each line is trimmed and indented one step deeper, and --> goes on its own
            // line at the comment's level.
            String[] token = StringUtil.toTokenArray(comment, "\n");
            if (token.length == 1)
            {
                buffer.append(" ");
                buffer.append(comment);
                buffer.append(" ");
            }
            else
            {
                for (int i = 0; i < token.length; i++)
                {
                    buffer.append("\r\n");
                    buffer.append(StringUtil.fillRight("", tab + TAB, ' '));
                    buffer.append(token[i].trim());
                }
                buffer.append("\r\n");
                buffer.append(StringUtil.fillRight("", tab, ' '));
            }
            buffer.append("-->");

            // Recording the comment as an end makes the next closing tag start on a new line one
            // level up.
            lastElement = END_ELEMENT;
            lastQName = "_comment_";
        }
    }

    @Override
    public String toString()
    {
        return buffer.toString();
    }

}
