package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * A time stamp found on a signature (signature or archive time stamp).
 */
public class TimeStampWrapper {

	/**
	 * No setters: the values stay as constructed, and any of them may be null.
	 */
	private String timeStampId;
	/**
	 * The Date is mutable and returned as the same object, so a change made through the getter
	 * changes this wrapper.
	 */
	private Date timeStampTime;
	private KeyCertInfo timeStampingCertificate;

	public TimeStampWrapper(String timeStampId, Date timeStampTime, KeyCertInfo timeStampingCertificate) {
		this.timeStampId = timeStampId;
		this.timeStampTime = timeStampTime;
		this.timeStampingCertificate = timeStampingCertificate;
	}

	/** @return identifier of the time stamp element in the signature */
	public String getTimeStampId() {
		return timeStampId;
	}

	/** @return time the authority stamped */
	public Date getTimeStampTime() {
		return timeStampTime;
	}

	/** @return certificate of the time-stamping authority */
	public KeyCertInfo getTimeStampingCertificate() {
		return timeStampingCertificate;
	}
}
