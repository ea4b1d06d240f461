package pl.com.galmelix.crypto.provider;

/**
 * Wynik wygenerowania klucza lub żądania certyfikatu: zakodowane żądanie (DER)
 */
public class GeneratedKey extends OperationResult {

    /**
     * The array is kept and returned as is, not copied, so callers share it.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
