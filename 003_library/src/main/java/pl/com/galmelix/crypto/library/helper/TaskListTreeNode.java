package pl.com.galmelix.crypto.library.helper;

import javax.swing.tree.DefaultMutableTreeNode;

import pl.com.galmelix.xml.model.XmlDocumentEntry;
import pl.com.galmelix.xml.model.XmlDocumentNode;
import pl.com.galmelix.xml.model.XmlGroupReference;
import pl.com.galmelix.xml.model.XmlReferenceEntry;
import pl.com.galmelix.xml.model.XmlSignatureGroup;
import pl.com.galmelix.xml.model.XmlSignatureList;
import pl.com.galmelix.xml.model.XmlSignatureNode;
import pl.com.galmelix.xml.model.XmlSignaturePart;
import pl.com.galmelix.xml.model.XmlSignatureProperty;
import pl.com.galmelix.xml.model.XmlSignatureRef;
import pl.com.galmelix.xml.model.info.XmlPropertyValue;
import pl.com.galmelix.xml.model.info.XmlSignatureInfo;
import pl.com.galmelix.xml.model.info.XmlSignatureInfoSet;
import pl.com.galmelix.xml.model.properties.XmlPropertiesReference;
import pl.com.galmelix.xml.model.refs.XmlRefData;

/**
 * Node of the task list tree: shows one element of a task list (the item)
 * together with the element holding it (the container) and the state of its processing.
 */
public class TaskListTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private String description;
	/**
	 * Container and item stay null until one of the setters below is called.
	 */
	private Object container;
	private Object item;
	/**
	 * These flags are set independently; none clears another, so a node can be both failed and
	 * cancelled.
	 */
	private boolean processed;
	private boolean completed;
	private boolean failed;
	private boolean cancelled;

	public TaskListTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * Every setter ends here. A later call replaces both fields, so a node holds one container and
	 * one item at most.
	 */
	private void bind(Object container, Object item) {
		this.container = container;
		this.item = item;
	}

	public void setSignaturePart(XmlSignatureNode node, XmlSignaturePart part) {
		bind(node, part);
	}

	public void setPropertiesReference(XmlSignatureNode node, XmlPropertiesReference reference) {
		bind(node, reference);
	}

	public void setRefData(XmlSignatureNode node, XmlRefData data) {
		bind(node, data);
	}

	public void setDocumentEntry(XmlDocumentNode node, XmlDocumentEntry entry) {
		bind(node, entry);
	}

	/** The document entry is the container, the reference the item. */
	public void setSignatureRef(XmlDocumentNode node, XmlDocumentEntry entry, XmlSignatureRef reference) {
		// The document node is not kept: only the entry and the reference are.
		bind(entry, reference);
	}

	public void setSignatureInfo(XmlSignatureInfoSet set, XmlSignatureInfo info) {
		bind(set, info);
	}

	public void setPropertyValue(XmlSignatureInfoSet set, XmlPropertyValue value) {
		bind(set, value);
	}

	/**
	 * Any value is accepted as the item.
	 */
	public void setSignatureProperty(XmlSignatureProperty property, Object value) {
		bind(property, value);
	}

	public void setReferenceEntry(XmlSignatureList list, XmlReferenceEntry entry) {
		bind(list, entry);
	}

	public void setGroupReference(XmlSignatureGroup group, XmlGroupReference reference) {
		bind(group, reference);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the description, or the text of the shown object if there is none */
	@Override
	public String toString() {
		// Without a description, DefaultMutableTreeNode gives the user object's text, or null when
		// there is no user object.
		return description != null ? description : super.toString();
	}

	/** @return the element shown by this node */
	public Object getItem() {
		return item;
	}

	/** @return where the result of this node is reported first: its item */
	public Object getPrimaryTarget() {
		// Same object as getItem(); the two differ only in the role the caller gives them.
		return item;
	}

	/** @return where the result is reported next: the element holding the item */
	public Object getSecondaryTarget() {
		return container;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean failed) {
		this.failed = failed;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
