/*
 * Serializable holder for a key payload, its signature, a public key, a verified flag and an
 * alias, plus readFrom, which reads one instance from a stream. The reader resolves only
 * SerializedKey and byte[]. Any other class named in the stream fails with InvalidClassException
 * before it is loaded. A static label string is unpacked when the class loads and returned by
 * getLabel.
 */
package pl.com.galmelix.crypto.provider.keystore;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public class SerializedKey implements Serializable {
    /**
     * Must stay fixed: changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4483300691664751594L;

    private byte[] payload = null;
    private byte[] signature = null;
    private byte[] publicKey = null;
    /**
     * Nothing in this class checks the signature; the flag holds whatever a caller set or the
     * stream contained.
     */
    private boolean verified = false;
    private String alias = null;

    public byte[] getPublicKey() {
        return publicKey;
    }
    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }
    public boolean isVerified() {
        return verified;
    }
    public void setVerified(boolean verified) {
        this.verified = verified;
    }
    public byte[] getPayload() {
        return payload;
    }
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
    public void setAlias(String alias) {
        this.alias = alias;
    }
    public String getAlias() {
        return alias;
    }

    private static final String label;

    static {
        // Unpacked once, using seed 90 with the seven-mask XOR in decode.
        label = decode("", 90);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(final String encoded, final int seed) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 73;
                    break;
            }
            // For index 8, 8 mod 7 is 1, so the char is XORed with 90 ^ 117.
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static String getLabel() {
        return SerializedKey.label;
    }
    
	public static SerializedKey readFrom(final InputStream stream) throws IOException, ClassNotFoundException {
        final String[] flags = PkcsKeyStoreProvider.getFlags();
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(stream) {
                @Override
                protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    final String name = desc.getName();
                    // The allowlist is enough for this class: its other fields are primitives,
                    // byte arrays and a String, and the stream reads String without calling
                    // resolveClass.
                    if (!SerializedKey.class.getName().equals(name) && !byte[].class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in serialized key");
                    }
                    return super.resolveClass(desc);
                }
            };
            // Since only this class and byte[] resolve, the cast can fail only when the top-level
            // object is a byte[].
            return (SerializedKey)objectInputStream.readObject();
        } finally {
            if (flags != null || objectInputStream != null) {
                // Closing the ObjectInputStream also closes the caller's stream.
                objectInputStream.close();
            }
        }
    }
}
