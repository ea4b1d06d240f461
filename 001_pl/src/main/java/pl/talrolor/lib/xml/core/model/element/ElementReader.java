package pl.talrolor.lib.xml.core.model.element;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.dravetec.core.crypto.util.io.Settings2;
import pl.talrolor.lib.xml.core.error.SourceException;
import pl.talrolor.lib.xml.core.model.NamedNode;

public class ElementReader extends Settings2 implements NamedNode
{
    public static final String ATTR_NAME;
    public static final String ATTR_VALUE;
    public static final String ATTR_CLASS;
    private static String tag;
    private static final String[] table;
    static {
        setTag("");
        final String[] strings = new String[11];
        final int[] mask = {116, 96, 52, 40, 76, 5, 53};
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '\n';
        int key = 25;
        boolean last = false;
        int pos = -1;
        // napisy zapisane są w dwóch częściach, każdy poprzedzony swoją długością
        while (true) {
            final char[] chars = s.substring(++pos, pos + c).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
                ++k;
            } while (k < chars.length);
            strings[n++] = new String(chars).intern();
            pos += c;
            if (pos < length) {
                c = s.charAt(pos);
                continue;
            }
            if (last) {
                break;
            }
            last = true;
            s = "";
            length = "".length();
            c = '\u0002';
            key = 125;
            pos = -1;
        }
        table = strings;
        ATTR_NAME = strings[2];
        ATTR_CLASS = strings[1];
        ATTR_VALUE = strings[7];
    }
    
    /**
     * @param doc dokument, ktory buduje element
     * @param value opis elementu
     */
    public ElementReader(final Document doc, String value) {
        this(doc, toSortedSet(value));
    }
    
    /**
     * @param doc dokument, ktory buduje element
     * @param values opis elementu
     */
    public ElementReader(final Document doc, Set<String> values) {
        super(doc);
        final String tag = getTag();
        final SortedSet<String> set;
        if (tag != null && !(values instanceof SortedSet)) {
            set = new TreeSet<String>(values);
        } else {
            set = (SortedSet<String>) values;
        }
        final StringBuilder sb = new StringBuilder();
        for (final String s : set) {
            if (tag == null) {
                return;
            }
            if (s.equals(ElementReader.table[4])) {
                sb.append(ElementReader.table[3]);
            } else {
                sb.append(s);
                sb.append(" ");
            }
        }
        this.setAttributeValue(ElementReader.table[0], sb.toString().trim());
    }
    
    /**
     * @param element element XML
     */
    public ElementReader(final Element element, final String s) throws SourceException {
        super(element, s);
    }
    
    public String getTitle() {
        return this.getAttributeValue(ElementReader.table[7]);
    }
    
    public static SortedSet<String> toSortedSet(final String s) {
        final String tag = getTag();
        final SortedSet<String> set = new TreeSet<String>();
        if (tag != null) {
            if (s == null || s.length() == 0) {
                return set;
            }
        }
        for (final String s3 : s.split(ElementReader.table[9])) {
            if (tag == null) {
                break;
            }
            if (s3.equals(ElementReader.table[10])) {
                set.add(ElementReader.table[6]);
            } else {
                set.add(s3);
            }
        }
        return set;
    }
    
    @Override
    public String getNamespace() {
        return ElementReader.table[8];
    }
    
    @Override
    public String getLocalName() {
        return ElementReader.table[5];
    }
    
    public static void setTag(final String tag) {
        ElementReader.tag = tag;
    }
    
    public static String getTag() {
        return ElementReader.tag;
    }
}
