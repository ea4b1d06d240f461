package pl.com.galmelix.crypto.library;

import pl.com.galmelix.xml.signature.XmlEntryNode;
import pl.com.galmelix.xml.signature.XmlSummaryNode;

public class DocumentEntry {

	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the pageCount
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * @param sequence
	 *            the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param pageCount
	 *            the pageCount to set
	 */
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public DocumentEntry(XmlEntryNode entryNode, XmlSummaryNode summaryNode) {
		int mode = CryptoWorkspace.getMode();
		summary = "";
		try {
			sequence = Integer.parseInt(entryNode.getSequenceText(), 10);
		} catch(Exception e1) {
		}
		title = entryNode.getTitle();
		if(mode != 0 || summaryNode == null)
		if(summaryNode != null) {
			try {
				pageCount = Integer.parseInt(summaryNode.getPageCountText(), 10);
			} catch(Exception e2) {
			}
		} else {
			return;
		}
		summary = summaryNode.getSummary();
	}

	private int sequence = -1;
	private String title = "";
	private int pageCount = -1;
	private String summary = null;

}
