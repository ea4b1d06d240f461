package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

/**
 * An element holding either a text body or a file attachment. Also holds the reading mode of the
 * elements of this package: none (null) from the start, which reads everything.
 */
public abstract class BaseElement extends XmlNodeHolder {

	/**
	 * Private and never assigned, so both getters always return null.
	 */
	private static String marker;

	protected Body3 body;
	protected FileAttachment attachment;

	public static String getMarker() {
		return marker;
	}

	public static String getFlag() {
		return marker;
	}

	/** Keeps the node the element is read from. */
	protected void init(Node node) {
		setNode(node);
	}

	public void setBody(Body3 body) {
		this.body = body;
	}

	/**
	 * Replaces any earlier body, because only one body is kept.
	 */
	public void addBody(Body3 body) {
		setBody(body);
	}

	public void setAttachment(FileAttachment attachment) {
		this.attachment = attachment;
	}

	/**
	 * Replaces any earlier attachment, because only one attachment is kept.
	 */
	public void addAttachment(FileAttachment attachment) {
		setAttachment(attachment);
	}

	/** @return the element named tag, holding the body or else the attachment */
	protected byte[] encryptElement(String tag, String namespace, String encoding) {
		XmlWriter writer = new XmlWriter(namespace, encoding);
		writer.startElement(tag, node);
		// A body takes precedence over an attachment. With neither, the element is written with no
		// content.
		if (body != null) {
			writer.append(body.encode(namespace, encoding));
		} else if (attachment != null) {
			writer.append(attachment.encrypt(namespace, encoding));
		}
		writer.endElement(tag);
		return writer.toByteArray();
	}

	protected byte[] process(String tag, String namespace, String encoding) {
		return encryptElement(tag, namespace, encoding);
	}
}
