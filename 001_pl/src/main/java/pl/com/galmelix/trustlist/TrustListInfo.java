/*
 * Collects the scheme information fields of a trusted list as strings, set one by one. The class
 * offers no getters, so values are stored as given, with no parsing or checking.
 */
package pl.com.galmelix.trustlist;

/**
 * Scheme information of a trusted list.
 */
public class TrustListInfo {

	private String versionIdentifier;
	/**
	 * Dates stay as unparsed text; TrustListUtils.parseDate is the shown helper that turns such
	 * text into a Date.
	 */
	private String listIssueDateTime;
	private String distributionPoint;
	private String nextUpdate;
	private String schemeOperatorName;
	private String sequenceNumber;

	public void setVersionIdentifier(String versionIdentifier) {
		this.versionIdentifier = versionIdentifier;
	}

	public void setListIssueDateTime(String listIssueDateTime) {
		this.listIssueDateTime = listIssueDateTime;
	}

	public void setDistributionPoint(String distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public void setNextUpdate(String nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	public void setSchemeOperatorName(String schemeOperatorName) {
		this.schemeOperatorName = schemeOperatorName;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
