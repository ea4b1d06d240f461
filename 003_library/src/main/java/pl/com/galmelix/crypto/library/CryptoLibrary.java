/*
 * Keeps one static SignatureLibrary engine behind a set of instance methods that mostly check a
 * workspace flag and then forward to it. getEngine (or initialize) creates the engine lazily, and
 * shutdown stops the crypto provider and clears it so a later getEngine builds a new one.
 * Engine-bound methods throw LibraryException with a message from the string table when their flag
 * test passes and the engine is null. The other methods call static SignatureLibrary methods and
 * work without an engine. The static initializer fills the string table, which supplies messages,
 * the charset name and map keys.
 */
package pl.com.galmelix.crypto.library;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.xml.validation.SchemaFactory;

import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.library.helper.LibraryException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DebugControl;

/**
 * Entry point that starts and manages the shared signature engine.
 */
public class CryptoLibrary {

    /**
     * Shared by every instance because it is static; it is null until getEngine creates it and
     * becomes null again after shutdown.
     */
    private static SignatureLibrary engine;

    /**
     * Get singleton cryptography engine instance.
     * 
     * @param providerName value passed to the engine constructor
     * @return engine instance
     * @throws EngineException engine exception
     */
    public static SignatureLibrary getEngine(final String providerName) throws EngineException {
        // When the skip flag is nonzero the stored field is returned as is and nothing is created,
        // so the result is null if no engine was made earlier.
        final int skipFlag = CryptoWorkspace.getSkipFlag();
        // Printed to standard output on every call, before the flag decides anything.
        System.out.println(strings[7]);
        if (skipFlag != 0) {
            return CryptoLibrary.engine;
        }
        // Only the first call that finds the field null builds an engine, so later calls ignore
        // providerName; a different provider takes effect only after shutdown has cleared the
        // field.
        if (engine == null) {
            // enable diagnostics and create the engine
            DebugControl.setEnabled(true);
            // Diagnostics are switched on before construction; disableDiagnostics is the
            // counterpart call.
            CryptoLibrary.engine = new SignatureLibrary(providerName);
        }
        // Reached only on the path that did not return early, so the skip-flag path prints entry 7
        // alone.
        System.out.println(strings[3]);
        return CryptoLibrary.engine;
    }

    /**
     * Lets a caller holding an instance trigger the static lazy creation; the engine is kept in
     * the static field, not returned.
     */
    public void initialize(final String providerName) throws EngineException {
        getEngine(providerName);
    }

    /**
     * Passes the URI to the engine for validation.
     *
     * @param uri location to validate
     * @throws LibraryException if the engine is not initialized
     */
    public void loadConfig(final URI uri) throws LibraryException {
        // The exception is raised only when the check flag is nonzero and no engine exists; with
        // the check flag at zero the call goes on to the engine field directly.
        if ((CryptoWorkspace.getCheckFlag() != 0) && (CryptoLibrary.engine == null)) {
            throw new LibraryException(strings[8]);
        }
        CryptoLibrary.engine.validateUri(uri);
    }

    /**
     * Reads the data at the URI as a string.
     *
     * @param uri location of the data
     * @return decoded text, or null if there is no data
     * @throws LibraryException if reading or decoding fails
     */
    public String readText(final URI uri) throws LibraryException {
        // Stays null when the reader returns null, so callers must treat null as no data.
        String readData = null;
        try {
            final byte[] bytes = DataReader.readData(uri);
            if (bytes != null) {
                // The charset name comes from table entry 4.
                readData = new String(bytes, strings[4]);
            }
        } catch (final Exception exception) {
            // Any failure, including an unsupported charset name, is rethrown as LibraryException
            // carrying the original message and cause.
            throw new LibraryException(exception.getMessage(), exception);
        }
        return readData;
    }

    /**
     * Looks only at the field and ignores both workspace flags.
     */
    public boolean isInitialized() {
        boolean b = true;
        if (CryptoLibrary.engine == null) {
            b = false;
        }
        return b;
    }

    public void configureSchema(final SchemaFactory schemaFactory) {
    }

    /**
     * The provider is stopped first; if stopCrypto throws, the assignment below is skipped and the
     * engine field keeps its value.
     */
    public void shutdown() throws ProviderException {
        ProviderManager.getInstance().stopCrypto();
        CryptoLibrary.engine = null;
    }

    public String transformFiles(final URI uri, final URI uri2, final String s, final String s2) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signFiles(uri, uri2, s, s2);
    }

    public String transformFileSets(final URI[] array, final URI[] array2, final String s, final String s2) throws LibraryException, EngineException {
        // The array variants, the key-only string variant, transformUris, transformText and
        // getStatus test the skip flag being zero instead of the check flag being nonzero.
        if (CryptoWorkspace.getSkipFlag() == 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signFiles(array, array2, s, s2);
    }

    public String transformFilesWithKey(final URI uri, final URI uri2, final String s) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signFiles(uri, uri2, s);
    }

    public String transformFileSetsWithKey(final URI[] array, final URI[] array2, final String s) throws LibraryException, EngineException {
        if (CryptoWorkspace.getSkipFlag() == 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signFiles(array, array2, s);
    }

    public String transformStrings(final String s, final String s2) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signData(s, s2);
    }

    public String transformMixed(final String s, final URI uri, final String s2) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signData(s, uri, s2);
    }

    public String transformStringsWithKey(final String s, final String s2, final String s3) throws LibraryException, EngineException {
        if (CryptoWorkspace.getSkipFlag() == 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signData(s, s2, s3);
    }

    public String transformUri(final URI uri, final boolean b) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signUriTree(uri, b);
    }

    public String transformUris(final URI[] array, final boolean b) throws LibraryException, EngineException {
        if (CryptoWorkspace.getSkipFlag() == 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signUriTree(array, b);
    }

    public String transformText(final String s, final boolean b) throws LibraryException, EngineException {
        if (CryptoWorkspace.getSkipFlag() == 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signEncodedTree(s, b);
    }

    public String[] getNames() throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.listCertificates();
    }

    /**
     * This method and the ones down to decodeText call static SignatureLibrary methods, so they
     * need no getEngine call and do no flag test.
     */
    public void writeFile(final URI uri, final String s) throws LibraryException, EngineException {
        SignatureLibrary.exportSignatures(uri, s);
    }

    public byte[] encryptBytes(final byte[] array) throws LibraryException, IOException, EngineException {
        return SignatureLibrary.extractSignatureBytes(array);
    }

    public String processBytes(final byte[] array, final boolean b) throws LibraryException, EngineException {
        return SignatureLibrary.parseSignatureInfo(array, b);
    }

    public String processUri(final URI uri, final boolean b) throws EngineException {
        return SignatureLibrary.parseSignatureInfo(uri, b);
    }

    public String decryptBytes(final byte[] array) throws EngineException {
        return SignatureLibrary.encodeBase64(array);
    }

    public String encryptText(final String s) throws EngineException {
        return SignatureLibrary.encodeBase64Text(s);
    }

    public void copyFile(final File file, final File file2) throws EngineException {
        SignatureLibrary.decodeBase64File(file, file2);
    }

    public byte[] transformString(final String s) throws EngineException {
        return SignatureLibrary.decodeBase64(s);
    }

    public String encodeBytes(final byte[] array) throws EngineException {
        return SignatureLibrary.describeCertificate(array);
    }

    /**
     * Static, unlike encodeBytes; the two choose different describeCertificate overloads by
     * argument type.
     */
    public static String decodeText(final String s) throws EngineException {
        return SignatureLibrary.describeCertificate(s);
    }

    public String transformNames(final URI uri, final URI uri2, final String[] array) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signWithCertStrings(uri, uri2, array);
    }

    public String transformNames(final String s, final String[] array) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            // This overload takes its message from entry 2, not entry 8 as the other guards do.
            throw new LibraryException(strings[2]);
        }
        return CryptoLibrary.engine.signDataWithCerts(s, array);
    }

    public String decryptFiles(final URI uri, final URI uri2, final String s) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signUriPair(uri, uri2, s);
    }

    public String decryptStrings(final String s, final String s2) throws LibraryException, EngineException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signStringData(s, s2);
    }

    public String decryptMixed(final String s, final URI uri, final String s2) throws EngineException, LibraryException {
        if (CryptoWorkspace.getCheckFlag() != 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(strings[8]);
        }
        return CryptoLibrary.engine.signStringData(s, uri, s2);
    }

    /**
     * Returns null when the parse result is null; otherwise returns a map with keys from table
     * entries 5, 1, 6 and 0.
     */
    public static Map<String, String> parseCryptoInfo(final String text) throws Exception {
        Map<String, String> map = null;
        final DocumentEntry entry = SignatureLibrary.parseSignatureResult(text);
        if (entry != null) {
            map = new HashMap<String, String>();
            // Concatenating with "" turns each value into text, so a null title is stored as the
            // four letters null rather than a null value.
            map.put(CryptoLibrary.strings[5], "" + entry.getSequence());
            map.put(CryptoLibrary.strings[1], "" + entry.getTitle());
            map.put(CryptoLibrary.strings[6], "" + entry.getPageCount());
            map.put(CryptoLibrary.strings[0], "" + entry.getSummary());
        }
        return map;
    }

    public String getStatus() throws Exception {
        if (CryptoWorkspace.getSkipFlag() == 0 && CryptoLibrary.engine == null) {
            throw new LibraryException(CryptoLibrary.strings[8]);
        }
        return CryptoLibrary.engine.getSignatureInfo();
    }

    public byte[] loadBytes(final String s) throws EngineException {
        return SignatureLibrary.extractBase64Block(s);
    }

    /**
     * Forwards to TaskProcessor without any engine or flag test.
     */
    public void runTask(final String s, final String s2) throws Exception {
        TaskProcessor.process(s, s2);
    }

    public void disableDiagnostics() {
        DebugControl.setEnabled(false);
    }

    /**
     * Nine entries, filled once in the static block below; indices 0 to 8 are each used by the
     * methods above.
     */
    private static final String[] strings;

    // Decodes the string table used for messages and map keys.
    static {
        // A source with more than nine segments in total would overrun this array and fail class
        // initialization.
        final String[] decoded = new String[9];
        int count = 0;
        String source = "";
        int length = source.length();
        // Only the first segment of each pass has a fixed length; every later length is read from
        // the source itself.
        int segmentLength = 16;
        // Starts at -1 because the loop increments before reading. For example, a 16-char segment
        // is read from 0 to 15, position then becomes 16 and points at the next length char, and
        // the next increment moves past it to 17.
        int position = -1;
        // Mask 68 is used for the first pass; the second pass switches to 32.
        int mask = 68;
        boolean secondPass = false;
        while (true) {
            position++;
            final char[] chars = source.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            // each character is XOR-ed with the pass mask and a value rotating over seven steps
            do {
                final int step;
                // The key for each char is mask XOR step, with step repeating every seven chars.
                // At index 0 in the first pass, 68 XOR 3 gives 71.
                switch (index % 7) {
                    case 0:
                        step = 3;
                        break;
                    case 1:
                        step = 12;
                        break;
                    case 2:
                        step = 5;
                        break;
                    case 3:
                        step = 115;
                        break;
                    case 4:
                        step = 125;
                        break;
                    case 5:
                        step = 71;
                        break;
                    default:
                        step = 2;
                        break;
                }
                // XOR with the same key is its own inverse, so applying this key sequence to a
                // decoded entry gives back its source chars.
                chars[index] = (char) (chars[index] ^ (mask ^ step));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            // When the source is used up, the current pass ends.
            if (position < length) {
                // the character after a segment holds the length of the next one
                segmentLength = source.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            // The second pass restarts on the second source with a 43-char first segment and mask
            // 32, and continues filling the same array.
            source = "";
            length = source.length();
            segmentLength = 43;
            position = -1;
            mask = 32;
            secondPass = true;
        }
        // Assigned only after both passes finish. An exception in the loop fails class
        // initialization, so no method of the class can then be used.
        strings = decoded;
    }
}
