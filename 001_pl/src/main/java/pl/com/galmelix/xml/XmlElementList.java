package pl.com.galmelix.xml;

import java.util.List;

/**
 * {@link ElementList} under the names its other users give it: the children are the items,
 * the level the options.
 *
 * @param <T> kind of the child elements
 */
public abstract class XmlElementList<T extends XmlNodeHolder> extends ElementList<T> {

	/**
	 * This is the same list object as children, so additions through either name are seen by both.
	 */
	protected final List<T> items = children;

	protected XmlElementList(T kind) {
		super(kind);
	}

	public void setOptions(int options) {
		// Options are stored as the level, and thus as the index.
		setLevel(options);
	}
}
