package pl.com.galmelix.trustlist;

/**
 * Scheme information of a trusted list.
 */
public class TrustListInfo {

	private String versionIdentifier;
	private String listIssueDateTime;
	private String distributionPoint;
	private String nextUpdate;
	private String schemeOperatorName;
	private String sequenceNumber;

	public String getVersionIdentifier() {
		return versionIdentifier;
	}

	public void setVersionIdentifier(String versionIdentifier) {
		this.versionIdentifier = versionIdentifier;
	}

	public String getListIssueDateTime() {
		return listIssueDateTime;
	}

	public void setListIssueDateTime(String listIssueDateTime) {
		this.listIssueDateTime = listIssueDateTime;
	}

	public String getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(String distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public String getNextUpdate() {
		return nextUpdate;
	}

	public void setNextUpdate(String nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	public String getSchemeOperatorName() {
		return schemeOperatorName;
	}

	public void setSchemeOperatorName(String schemeOperatorName) {
		this.schemeOperatorName = schemeOperatorName;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
