package pl.com.galmelix.xml.signature;

import pl.com.galmelix.xml.model.ModelNode;

/**
 * The details of a result: a page count and a summary.
 */
public class XmlSummaryNode extends ModelNode {

	public XmlSummaryNode() {
		super("Details");
	}

	/**
	 * Returned as the attribute text; it is not parsed into a number here.
	 */
	public String getPageCountText() {
		return attribute("PageCount");
	}

	public String getSummary() {
		return text();
	}

	public void setSummary(String summary) {
		text(summary);
	}
}
