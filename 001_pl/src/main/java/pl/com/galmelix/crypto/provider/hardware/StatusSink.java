package pl.com.galmelix.crypto.provider.hardware;

/**
 * Odbiorca komunikatów o stanie operacji na tokenie (np. o ponawianiu po błędzie urządzenia)
 */
public interface StatusSink {

    void showStatus(String message);

    /**
     * Tells the sink whether an operation is being repeated after an error.
     */
    void setRetrying(boolean retrying);
}
