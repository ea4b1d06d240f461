package pl.com.galmelix.xml;

/**
 * Another name of {@link NodeEncoder}: {@code NodeSerializer.toBytes(node)} serializes a node.
 */
public class NodeSerializer extends NodeEncoder {

	/**
	 * There are no instances; the static methods are reached through the class name.
	 */
	private NodeSerializer() {
	}
}
