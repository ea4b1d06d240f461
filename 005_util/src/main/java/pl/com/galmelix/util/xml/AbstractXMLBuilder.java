/*
 * Accumulates XML text in one StringBuffer through small append helpers, which subclasses combine
 * into tags, attributes and an XML declaration. Each helper writes only its own fragment. A tag
 * with attributes is therefore built by calling startOpenTag, then addAttribute as often as
 * needed, then endOpenTag or closeOpenTag. Overloads with an endLine flag append CRLF after their
 * fragment when the flag is true. Names and values are appended unchanged, with no escaping, and
 * toXMLString returns everything built so far.
 */
package pl.com.galmelix.util.xml;

public abstract class AbstractXMLBuilder
{
    private static final String END_LINE = "\r\n";

    /**
     * This buffer is shared by all helpers; clear replaces it with a new empty one.
     */
    private StringBuffer buffer = new StringBuffer();

    public AbstractXMLBuilder()
    {
    }

    public void addXMLString(String value)
    {
        addXMLString(value, false);
    }

    /**
     * A null value writes nothing, not even the line end.
     */
    public void addXMLString(String value, boolean endLine)
    {
        if (value != null)
        {
            buffer.append(value);
            endLine(endLine);
        }
    }

    protected void endLine()
    {
        endLine(true);
    }

    private void endLine(boolean endLine)
    {
        if (endLine)
        {
            buffer.append(END_LINE);
        }
    }

    protected void startOpenTag(String name)
    {
        buffer.append("<");
        buffer.append(name);
    }

    protected void endOpenTag()
    {
        endOpenTag(false);
    }

    protected void endOpenTag(boolean endLine)
    {
        buffer.append(">");
        endLine(endLine);
    }

    protected void closeOpenTag()
    {
        closeOpenTag(false);
    }

    protected void closeOpenTag(boolean endLine)
    {
        buffer.append("/>");
        endLine(endLine);
    }

    protected void openTag(String name)
    {
        openTag(name, false);
    }

    /**
     * The tag is closed by endOpenTag with no line end, so any line end comes only from this
     * method's own flag.
     */
    protected void openTag(String name, boolean endLine)
    {
        startOpenTag(name);
        endOpenTag();
        endLine(endLine);
    }

    protected void closeTag(String name)
    {
        closeTag(name, false);
    }

    protected void closeTag(String name, boolean endLine)
    {
        buffer.append("</");
        buffer.append(name);
        buffer.append(">");
        endLine(endLine);
    }

    protected void addTag(String name, String value)
    {
        addTag(name, value, false);
    }

    /**
     * Writes <name>value</name>, and writes nothing at all if either name or value is null.
     */
    protected void addTag(String name, String value, boolean endLine)
    {
        if (name != null && value != null)
        {
            openTag(name);
            buffer.append(value);
            closeTag(name);
            endLine(endLine);
        }
    }

    /**
     * Writes name="value" with a leading space, so it belongs between startOpenTag and endOpenTag
     * or closeOpenTag. For example, startOpenTag("a"), addAttribute("n", 5) and closeOpenTag(true)
     * give <a n="5"/> followed by CRLF.
     */
    protected void addAttribute(String name, String value)
    {
        if (name != null && value != null)
        {
            addXMLString(" ");
            addXMLString(name);
            addXMLString("=\"");
            addXMLString(value);
            addXMLString("\"");
        }
    }

    protected void addAttribute(String name, int value)
    {
        addAttribute(name, Integer.toString(value));
    }

    public void openXML(String version, String encoding)
    {
        openXML(version, encoding, false);
    }

    /**
     * Uses single quotes and omits either part when it is null. For example, openXML("1.0", null)
     * gives <?xml version='1.0'?>.
     */
    public void openXML(String version, String encoding, boolean endLine)
    {
        buffer.append("<?xml");
        if (version != null)
        {
            buffer.append(" version='");
            buffer.append(version);
            buffer.append("'");
        }
        if (encoding != null)
        {
            buffer.append(" encoding='");
            buffer.append(encoding);
            buffer.append("'");
        }
        buffer.append("?>");
        endLine(endLine);
    }

    public void clear()
    {
        buffer = new StringBuffer();
    }

    public int length()
    {
        return buffer.length();
    }

    public String toXMLString()
    {
        return buffer.toString();
    }

}
