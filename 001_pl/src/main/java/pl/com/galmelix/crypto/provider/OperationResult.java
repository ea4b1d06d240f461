package pl.com.galmelix.crypto.provider;

/**
 * Wynik operacji na kluczu: 0 - powodzenie, 2 - nic nie znaleziono, 3 - błąd
 */
public class OperationResult {

    /**
     * Starts at 0, success, until another status is set.
     */
    private int status = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
