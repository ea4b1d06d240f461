package pl.com.galmelix.transport;

/**
 * Named content, e.g. one document of a signed set.
 */
public interface TransportEntry extends DataPayload {

	/** @return a short name shown to the user */
	String getDescription();
}
