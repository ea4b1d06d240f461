/*
 * Builds XML text by appending pieces to one StringBuffer shared by all instance methods, with
 * static helpers that escape and unescape the five XML special characters. An element is written
 * as a call sequence: startOpenTag, any addAttribute calls, endOpenTag or closeOpenTag, then
 * content and closeTag. Nothing checks nesting, so callers keep tags balanced. A true endLine flag
 * adds CR LF after the piece.
 */
package pl.com.galmelix.util.xml;

import pl.com.galmelix.util.StringUtil;

public class XMLBuilder {
  private static final String END_LINE = "\r\n";
  /**
   * Each row pairs a raw character with its entity. encodeXML walks the rows top to bottom and
   * decodeXML bottom to top, so the "&" row must stay first.
   */
  private static final String[][] SPECIAL_CHARACTERS = {
    { "&", "&amp;" },
    { "<", "&lt;" },
    { ">", "&gt;" },
    { "\"", "&quot;" },
    { "'", "&#39;" }
  };

  private StringBuffer buffer = null;

  public XMLBuilder() {
    this.buffer = new StringBuffer();
  }

  /**
   * Input for which StringUtil.isEmpty holds is returned unchanged; other text goes through one
   * replace per table row.
   */
  public static String encodeXML(String text) {
    if (StringUtil.isEmpty(text)) {
      return text;
    } else {
      // Each pass rewrites the whole string, so "&" must be escaped first; escaping it later would
      // turn the "&" of "&lt;" into "&amp;lt;". Example: "a<b" becomes "a&lt;b".
      String result = text;
      for (int i = 0; i < SPECIAL_CHARACTERS.length; i++) {
        result = StringUtil.replace(result, SPECIAL_CHARACTERS[i][0], SPECIAL_CHARACTERS[i][1]);
      }
      return result;
    }
  }

  public static String decodeXML(String text) {
    if (StringUtil.isEmpty(text)) {
      return text;
    } else {
      String result = text;
      // reverse order so that "&amp;" is decoded last
      for (int i = SPECIAL_CHARACTERS.length - 1; i >= 0; i--) {
        // Example: "&amp;lt;" becomes "&lt;" and not "<", because the "&lt;" pass runs before
        // "&amp;" is turned back into "&".
        result = StringUtil.replace(result, SPECIAL_CHARACTERS[i][1], SPECIAL_CHARACTERS[i][0]);
      }
      return result;
    }
  }

  public void addString(String value) {
    // Null is skipped here and in the two-argument overload.
    if (value != null) this.addString(value, false);
  }
  public void addString(String value, boolean endLine) {
    if (value != null) this.buffer.append(encodeXML(value));
    if (endLine) this.endLine();
  }

  public void addXMLString(String value) {
    if (value != null) this.addXMLString(value, false);
  }
  /**
   * The value goes in raw, without escaping, so it must already be well-formed markup.
   */
  public void addXMLString(String value, boolean endLine) {
    this.buffer.append(value);
    if (endLine) this.endLine();
  }

  public void endLine() {
    this.buffer.append(END_LINE);
  }

  public void startOpenTag(String name) {
    this.buffer.append("<");
    this.buffer.append(name);
  }

  public void endOpenTag() {
    this.endOpenTag(false);
  }
  public void endOpenTag(boolean endLine) {
    this.buffer.append(">");
    if (endLine) this.endLine();
  }

  public void closeOpenTag() {
    this.closeOpenTag(false);
  }
  public void closeOpenTag(boolean endLine) {
    this.buffer.append("/>");
    if (endLine) this.endLine();
  }

  public void openTag(String name) {
    this.openTag(name, false);
  }
  public void openTag(String name, boolean endLine) {
    this.startOpenTag(name);
    this.endOpenTag();
    if (endLine) this.endLine();
  }

  public void closeTag(String name) {
    this.closeTag(name, false);
  }
  public void closeTag(String name, boolean endLine) {
    this.buffer.append("</");
    this.buffer.append(name);
    this.buffer.append(">");
    if (endLine) this.endLine();
  }

  public void addTag(String name, String value) {
    this.addTag(name, value, false);
  }
  /**
   * The value is appended unescaped, so plain text should pass through encodeXML first. With a
   * null name nothing is written, not even the line break. Example: addTag("n", "5") writes
   * "<n>5</n>".
   */
  public void addTag(String name, String value, boolean endLine) {
    if (name != null) {
      this.openTag(name);
      if (value != null) this.buffer.append(value);
      this.closeTag(name);
      if (endLine) this.endLine();
    }
  }
  
  public void addAttribute(String name, String value) {
    if ((name != null) && (value != null)) {

      this.addXMLString(" ");
      this.addXMLString(name);
      this.addXMLString("=\"");
      // The attribute value is escaped, so quotes and markup characters stay inside it.
      this.addXMLString(encodeXML(value));
      this.addXMLString("\"");
    }
  }
  
  /**
   * Example: addAttribute("id", 7) writes ' id="7"'. It is valid only between startOpenTag and the
   * end of that tag.
   */
  public void addAttribute(String name, int value) {
    if (name != null) {

      this.addXMLString(" ");
      this.addXMLString(name);
      this.addXMLString("=\"");
      this.addXMLString(Integer.toString(value));
      this.addXMLString("\"");
    }
  }

  public void openXML(String version, String encoding) {
    this.openXML(version, encoding, false);
  }
  public void openXML(String version, String encoding, boolean endLine) {
    this.buffer.append("<?xml version='");
    this.buffer.append(version);
    this.buffer.append("' encoding='");
    this.buffer.append(encoding);
    this.buffer.append("'?>");
    if (endLine) this.endLine();
  }

  public int length() {
    return this.buffer.length();
  }

  /**
   * Replaces the buffer rather than emptying it, so a StringBuffer taken earlier from getBuffer
   * keeps the old text.
   */
  public void clear() {
    this.buffer = new StringBuffer();
  }

  public String toXMLString() {
    return this.buffer.toString();
  }

  public StringBuffer getBuffer() {
    return this.buffer;
  }
}
