/*
 * Plain holder for one service entry, filled field by field through setters. Only the service type
 * and status can be read back, as the strings were set. These are the values that
 * ServiceType.fromValue and ServiceStatus.fromValue compare after trimming, and the other fields
 * have no getters here.
 */
package pl.com.galmelix.trustlist;

/**
 * One trust service of a trusted list, as current or as one of its history entries.
 */
public class ServiceDetails {

	/**
	 * True when the values describe a history entry rather than the current service; false by
	 * default.
	 */
	private boolean historical;
	private String serviceName;
	private String serviceType;
	private String certificate;
	private String subjectName;
	private String serviceStatus;
	private String statusStartingTime;
	private String supplyPoint;
	/**
	 * Kept as an untyped Object, so nothing here constrains what a caller stores.
	 */
	private Object extensions;

	public void setHistorical(boolean historical) {
		this.historical = historical;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/** @return the service type URI */
	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/** @return the service status URI */
	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public void setStatusStartingTime(String statusStartingTime) {
		this.statusStartingTime = statusStartingTime;
	}

	public void setSupplyPoint(String supplyPoint) {
		this.supplyPoint = supplyPoint;
	}

	public void setExtensions(Object extensions) {
		this.extensions = extensions;
	}
}
