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


    private static String[] strings;
    static {
        if (getStrings() == null) {
            setStrings(new String[5]);
        }
    }

    public static void setStrings(String[] strings) {
        XmlNodeHolder.strings = strings;
    }
    public static String[] getStrings() {
        return XmlNodeHolder.strings;
    }

}
