package pl.com.galmelix.xml.signature;

import pl.com.galmelix.xml.model.ModelNode;

/**
 * The status of a result: its code (also read as a sequence number) and its message.
 */
public class XmlEntryNode extends ModelNode {

	public XmlEntryNode() {
		// Every instance is a Status element.
		super("Status");
	}

	public void setCode(String value) {
		attribute("Code", value);
	}

	public String getCode() {
		return attribute("Code");
	}

	/**
	 * The sequence text is the Code attribute itself, so setting the code changes it too.
	 */
	public String getSequenceText() {
		return getCode();
	}

	public String getTitle() {
		return text();
	}

	public void setTitle(String title) {
		text(title);
	}
}
