package pl.talrolor.lib.xml.core.model.element;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.dravetec.core.crypto.util.io.DomUtil;
import pl.dravetec.core.crypto.util.io.Settings2;
import pl.talrolor.lib.xml.core.dom.SimpleNodeList;
import pl.talrolor.lib.xml.core.error.SourceException;
import pl.talrolor.lib.xml.core.model.NamedNode;
import pl.com.galmelix.xml.XmlConfig;

public class ElementFactory extends Settings2 implements NamedNode
{
    public static final String TAG_NAME;
    public static final String NAMESPACE_URI;
    public static final String ATTR_TYPE;
    public static final String ATTR_ID;
    public static final String ATTR_LANG;
    private static final String[] table;
    static {
        final String[] strings = new String[17];
        final int[] mask = {30, 4, 23, 70, 115, 16, 122};
        int n = 0;
        String s = "";
        int length = "".length();
        char c = '\t';
        int key = 24;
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
            c = '\u0006';
            key = 112;
            pos = -1;
        }
        table = strings;
        ATTR_TYPE = strings[14];
        ATTR_ID = strings[16];
        TAG_NAME = strings[11];
        NAMESPACE_URI = strings[4];
        ATTR_LANG = strings[10];
    }
    
    private ElementFactory() {}
    
    private ElementFactory(final Document document, final String value, final String type) {
        super(document);
        setAttributeValue(table[15], type);
        appendChild(createTextNode(value));
    }
    
    private ElementFactory(final Element element, final String s) throws SourceException {
        super(element, s);
        final String tag = ElementReader.getTag();
        final String type = getAttributeValue(ElementFactory.table[15]);
        if (tag != null && (type.equals(ElementFactory.table[11]) || type.equals(ElementFactory.table[9]) || type.equals(ElementFactory.table[8]))) {
            return;
        }
        throw new SourceException(ElementFactory.table[3], new Object[] { ElementFactory.table[15], type, ElementFactory.table[1] });
    }
    
    public static ElementFactory createFirst(final Document document, final String s) {
        return new ElementFactory(document, s, ElementFactory.table[11]);
    }
    
    public static ElementFactory createSecond(final Document document, final String s) {
        return new ElementFactory(document, s, ElementFactory.table[4]);
    }
    
    public static ElementFactory createThird(final Document document, final String s) {
        return new ElementFactory(document, s, ElementFactory.table[14]);
    }
    
    /**
     * @param doc dokument, do którego powinny trafiać elementy
     * @param types tablica elementów do utworzenia
     * @return lista utworzonych elementów
     */
    public static NodeList appendAll(final Document doc, final String[][] types) {
        final SimpleNodeList nodes = new SimpleNodeList();
        final String tag = ElementReader.getTag();
        DomUtil.attach(doc, nodes);
        for (int i = 0; i < types.length; ++i) {
            final String s = types[i][0];
            final String s2 = types[i][1];
            boolean b = s.equals(ElementFactory.table[11]);
            if (tag != null && !b) {
                b = s.equals(ElementFactory.table[4]) || s.equals(ElementFactory.table[14]);
            }
            if (!b) {
                throw new IllegalArgumentException(ElementFactory.table[0] + i + ElementFactory.table[2] + s + ElementFactory.table[7]);
            }
            nodes.add(new ElementFactory(doc, s2, s).getElement());
            DomUtil.attach(doc, nodes);
            if (tag == null) {
                break;
            }
        }
        if (XmlConfig.getStrings() == null) {
            ElementReader.setTag("");
        }
        return nodes;
    }
    
    /**
     * @param element element XML
     * @return obudowany elementem oryginalnym
     */
    public static ElementFactory wrap(final Element element, final String s) throws SourceException {
        return new ElementFactory(element, s);
    }
    
    public boolean isFlagged() {
        return this.getAttributeValue(ElementFactory.table[6]).equals(ElementFactory.table[5]);
    }
    
    public boolean isEnabled() {
        return this.getAttributeValue(ElementFactory.table[15]).equals(ElementFactory.table[4]);
    }
    
    public boolean isHidden() {
        return this.getAttributeValue(ElementFactory.table[15]).equals(ElementFactory.table[14]);
    }
    
    public String getValue() {
        return this.getTextValue();
    }
    
    /**
     * @return pierwszy potomny węzeł tekstowy lub null
     */
    public Node firstNonTextChild() {
        final String tag = ElementReader.getTag();
        for (Node firstChild = this.getElement().getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling()) {
            if (tag == null) {
                break;
            }
            if (firstChild.getNodeType() == Node.TEXT_NODE) {
                return firstChild;
            }
        }
        return null;
    }
    
    @Override
    public final String getLocalName() {
        return ElementFactory.table[13];
    }
    
    @Override
    public final String getNamespace() {
        return ElementFactory.table[12];
    }
}
