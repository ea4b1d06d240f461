package pl.talrolor.lib.xml.core.model;

/**
 * An element type known by its namespace and local name.
 */
public interface NamedNode {

	String getLocalName();

	String getNamespace();
}
