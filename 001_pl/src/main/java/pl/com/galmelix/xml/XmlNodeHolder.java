package pl.com.galmelix.xml;

import org.w3c.dom.Node;

/**
 * Abstract class for all elements that have access to the node.
 */
public abstract class XmlNodeHolder {

    /** The Internal node object. */
    protected Node node;

    /** Index of the node in the parent list. */
    protected int index = -1;

    /** Auxiliary flag, false by default. */
    protected boolean flag = false;

    /**
     *
     * @return The Node index.
     */
    public int getIndex () {
        return this.index;
    }

    /**
     * Set the Node index.
     * @param index Index
     */
    public void setIndex (int index) {
        this.index = index;
    }

    /**
     * Gets the Node object.
     * @return Node object.
     */
    public Node getNode () {
        return this.node;
    }

    /**
     * Sets the Node object.
     * @param node Node object.
     */
    public void setNode (Node node) {
        this.node = node;
    }

    /**
     * Writes the element back; by default the node it was read from, unchanged.
     * @param namespace Namespace URI of the element.
     * @param encoding Encoding of the bytes.
     * @return Serialized element.
     */
    public byte[] serialize (String namespace, String encoding) {
        XmlWriter writer = new XmlWriter("", encoding);
        if (this.node != null) {
            writer.writeRaw(new String(NodeEncoder.toBytes(this.node), java.nio.charset.StandardCharsets.UTF_8), false);
        }
        return writer.toByteArray();
    }


    private static String[] strings;
    static {
        if (getStrings() == null) {
            setStrings(new String[5]);
        }
    }

    public static void setStrings(String[] strings) {
        XmlNodeHolder.strings = strings;
    }
    public static void setGuard(String[] strings) {
        setStrings(strings);
    }
    public static String[] getStrings() {
        return XmlNodeHolder.strings;
    }

}
