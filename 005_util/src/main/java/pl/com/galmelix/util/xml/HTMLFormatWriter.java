/*
 * Renders SAX events as indented, coloured HTML that displays XML source, building it in an
 * HTMLBuilder. The fields lastElement, lastQName and lastCharacterLength record the previous
 * event, so each callback can finish what the last one left open. A start tag is written without
 * its bracket until the next event shows whether it ends with ">" or "/>". Indentation is held in
 * tab: it rises by TAB when a child, comment or long text follows an open start tag, and falls
 * when an end tag follows another end. Events must arrive in document order, between startDocument
 * and endDocument.
 */
package pl.com.galmelix.util.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.html.HTMLBuilder;
import pl.com.galmelix.util.html.HTMLFontAttributes;
import pl.com.galmelix.util.html.HTMLTextAttributes;

public class HTMLFormatWriter implements FormatWriter
{
    /**
     * These are the kinds of previous event stored in lastElement; CHARACTER_LONG marks text that
     * is being wrapped across lines.
     */
    private static final int NONE = -1;

    private static final int START_ELEMENT = 0;

    private static final int END_ELEMENT = 1;

    private static final int CHARACTER_SHORT = 2;

    private static final int CHARACTER_LONG = 3;

    private static final HTMLTextAttributes TEXT_BLUE = new HTMLTextAttributes("blue");

    private static final HTMLTextAttributes TEXT_BROWN = new HTMLTextAttributes("#A52A2A");

    private static final HTMLTextAttributes TEXT_GRAY = new HTMLTextAttributes("gray");

    private static final HTMLTextAttributes TEXT_BLACK = new HTMLTextAttributes("black", true,
        false);

    /**
     * Indent step, counted in the units addTab passes to addNBSP.
     */
    private static int TAB = 4;

    private HTMLBuilder builder = new HTMLBuilder();

    private String header = null;

    private int lastElement = NONE;

    private String lastQName = null;

    private int lastCharacterLength = 0;

    private int tab = 0;

    @Override
    public void setXMLHeader(String header)
    {
        this.header = header;
    }

    @Override
    public void startDocument()
        throws SAXException
    {
        // All output is wrapped in tt, and the header, when set, comes first on its own line.
        builder.addHTML("<tt>");
        if (header != null)
        {
            builder.addText(header, TEXT_BLUE);
            builder.addBR();
        }
    }

    @Override
    public void endDocument()
        throws SAXException
    {
        builder.addHTML("</tt>");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs)
        throws SAXException
    {
        // A parent start tag that is still open gets its > now, and its children indent one step.
        if (lastElement == START_ELEMENT)
        {
            builder.addText(">", TEXT_BLUE);
            tab += TAB;
        }
        // Every element except the very first starts on a new line.
        if (lastElement != NONE)
        {
            builder.addBR();
        }
        addTab(tab);
        builder.addText("<", TEXT_BLUE);
        builder.addText(qName, TEXT_BROWN);
        for (int i = 0; i < attrs.getLength(); i++)
        {
            String attrQName = attrs.getQName(i);
            String attrValue = attrs.getValue(i);
            builder.addText(" ");
            builder.addText(attrQName, TEXT_BROWN);
            builder.addText("=\"", TEXT_BLUE);
            builder.addText(attrValue, TEXT_BLACK);
            builder.addText("\"", TEXT_BLUE);
        }
        // The tag is left open so that endElement can still turn it into a self-closing tag.
        lastElement = START_ELEMENT;
        lastQName = qName;
    }

    @Override
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // If the previous event was this element's own start tag, it becomes <name/> and no
        // separate closing tag is written.
        if (lastElement == START_ELEMENT)
        {
            if (qName.equals(lastQName))
            {
                builder.addText("/>", TEXT_BLUE);
            }
            else
            {
                builder.addText(">", TEXT_BLUE);
            }
        }
        else if (lastElement == CHARACTER_LONG)
        {
            builder.addBR();
        }
        // For example, with <a><b/></a>, b self-closes. The end of a then follows an end, so it
        // goes to a new line with tab dropping from 4 to 0. After short text, the closing tag
        // stays on the same line.
        if (lastElement != START_ELEMENT || !qName.equals(lastQName))
        {
            if (lastElement == END_ELEMENT)
            {
                builder.addBR();
                tab -= TAB;
                addTab(tab);
            }
            else if (lastElement == CHARACTER_LONG)
            {
                addTab(tab);
            }
            builder.addText("</", TEXT_BLUE);
            builder.addText(qName, TEXT_BROWN);
            builder.addText(">", TEXT_BLUE);
        }
        lastElement = END_ELEMENT;
        lastQName = qName;
    }

    @Override
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Each chunk is trimmed. Whitespace-only chunks write nothing but still clear lastQName,
        // so <a> </a> renders as <a></a> rather than <a/>.
        String value = new String(ch, start, length);
        value = value.trim();
        if (value.length() > 0)
        {
            if (lastElement == START_ELEMENT)
            {
                builder.addText(">", TEXT_BLUE);
            }
            builder.openFONT(new HTMLFontAttributes("black"));
            builder.openBold();
            // Text of up to 80 characters stays inline unless a long block is already in progress.
            if (lastElement != CHARACTER_LONG && value.length() <= 80)
            {
                builder.addText(value);
                lastElement = CHARACTER_SHORT;
            }
            else
            {
                tab += TAB;
                // The count carries over from a previous long chunk, so text split by SAX wraps as
                // one block; characters below space are dropped. For example, 170 printable
                // characters break before positions 0, 80 and 160, giving lines of 80, 80 and 10
                // characters one step deeper.
                int count = (lastElement == CHARACTER_LONG ? lastCharacterLength : 0);
                for (int i = 0; i < value.length(); i++)
                {
                    char c = value.charAt(i);
                    if (c >= ' ')
                    {
                        if (count % 80 == 0
                            && (lastElement != CHARACTER_LONG || count > 0))
                        {
                            builder.addBR();
                            addTab(tab);
                        }
                        builder.addText(Character.toString(c));
                        count++;
                    }
                }
                tab -= TAB;
                lastElement = CHARACTER_LONG;
                lastCharacterLength = count;
            }
            builder.closeBold();
            builder.closeFONT();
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
            // A comment directly after an open start tag closes it and indents, just like a child
            // element.
            if (lastElement == START_ELEMENT)
            {
                builder.addText(">", TEXT_BLUE);
                tab += TAB;
            }

            builder.addBR();
            addTab(tab);
            builder.addText("<!--", TEXT_BLUE);
            String[] token = StringUtil.toTokenArray(comment, "\n");
            // A comment that splits into one token stays inline between spaces. Otherwise each
            // trimmed line goes one step deeper, and --> sits on its own line.
            if (token.length == 1)
            {
                builder.addText(" " + comment + " ", TEXT_GRAY);
            }
            else
            {
                for (int i = 0; i < token.length; i++)
                {
                    builder.addBR();
                    addTab(tab + TAB);
                    builder.addText(token[i].trim(), TEXT_GRAY);
                }
                builder.addBR();
                addTab(tab);
            }
            builder.addText("-->", TEXT_BLUE);

            // Recording the comment as an end makes the parent's closing tag start a new line one
            // level up.
            lastElement = END_ELEMENT;
            lastQName = "_comment_";
        }
    }

    @Override
    public String toString()
    {
        return builder.toHTMLString();
    }

    /**
     * Indents by passing the tab count to addNBSP.
     */
    private void addTab(int tab)
    {
        builder.addNBSP(tab);
    }

}
