package pl.com.galmelix.crypto.library.wrappers;

import java.util.Date;
import java.util.Properties;

/**
 * What a signer reports about the signature it made.
 */
public class SigningResultWrapper {

	/**
	 * Null until set.
	 */
	private Date time;
	/**
	 * Stored as given, not copied.
	 */
	private Properties attributes;
	/**
	 * Null when the signature was not stamped.
	 */
	private TimeStampingResultWrapper timeStampingWrapper;

	/** @return signing time put into the signature */
	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}

	/** @return outcome of time-stamping the signature, null if it was not stamped */
	public TimeStampingResultWrapper getTimeStampingWrapper() {
		return timeStampingWrapper;
	}

	public void setTimeStampingWrapper(TimeStampingResultWrapper timeStampingWrapper) {
		this.timeStampingWrapper = timeStampingWrapper;
	}
}
