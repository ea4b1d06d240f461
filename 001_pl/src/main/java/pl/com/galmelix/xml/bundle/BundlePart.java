package pl.com.galmelix.xml.bundle;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlLeafNode;
import pl.com.galmelix.xml.base.CipherBase;

/**
 * A part of a {@link Bundle} holding one value, written under the name of the node it was read from
 * or else under its class's name.
 */
public abstract class BundlePart extends CipherBase {

	/**
	 * Keeps the node so that toBytes can reuse its local name, then sets the value from the node's
	 * text as decoded by NodeEncoder.
	 */
	protected static <T extends BundlePart> T read(T part, Node node) throws XmlException {
		part.setNode(node);
		part.setValue(NodeEncoder.decode(XmlLeafNode.textOf(node)));
		return part;
	}

	@Override
	public byte[] toBytes(String namespace, String prefix) {
		// A node with no local name, for example one parsed without namespace support, falls back
		// to the class name, such as "Entry".
		String name = node != null && node.getLocalName() != null ? node.getLocalName() : getClass().getSimpleName();
		return toElementBytes(name, namespace, prefix);
	}
}
