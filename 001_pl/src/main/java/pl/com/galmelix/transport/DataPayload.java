package pl.com.galmelix.transport;

/**
 * Content that can be shown or processed as a whole.
 */
public interface DataPayload {

	/** @return the whole content */
	byte[] getBytes() throws TransportException;
}
