/*
 * Static factory for modal dialogs: it builds ProgressDialog instances with no owner, with a
 * dialog owner, or with a title and message looked up through ResourceManager, and OkDialog
 * instances owned by a dialog or a frame. Every method passes true as the modal flag and returns
 * the new dialog to the caller. The class initializer fills resourceKeys before any factory method
 * can run, and createResourceDialog reads its two entries as lookup keys.
 */
package pl.com.galmelix.digitalsignature.dialogs2;

import javax.swing.JDialog;
import javax.swing.JFrame;

import pl.com.galmelix.digitalsignature.dialogs.ProgressDialog;
import pl.com.galmelix.digitalsignature.util.ResourceManager;

public class DialogFactory {
    /**
     * Holds two lookup keys: index 0 for the resource dialog's title and index 1 for its message.
     * The static block assigns it once, after decoding finishes.
     */
    private static final String[] resourceKeys;

    // Decodes the obfuscated string table.
    static {
        // Sized for exactly the two keys that createResourceDialog reads; each finished chunk goes
        // into the next free slot.
        String[] values = new String[2];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u001b';
        int position = -1;
        decoding: while (true) {
            position++;
            char[] buffer = encoded.substring(position, position + chunkLength).toCharArray();
            int charCount = buffer.length;
            int charIndex = 0;
            int seed = 107;
            int phase;
            if (charCount <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int key = seed;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char current = target[targetIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 7;
                                break;
                            case 1:
                                mask = 12;
                                break;
                            case 2:
                                mask = 100;
                                break;
                            case 3:
                                mask = 37;
                                break;
                            case 4:
                                mask = 80;
                                break;
                            case 5:
                                mask = 98;
                                break;
                            default:
                                mask = 27;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (key ^ mask));
                        charIndex++;
                        if (seed != 0) {
                            break;
                        }
                        key = seed;
                        target = buffer;
                        targetIndex = seed;
                    }
                    phase = 1;
                    continue;
                }
                if (charCount <= charIndex) {
                    String value = new String(buffer).intern();
                    values[index++] = value;
                    // Moves position past the chunk just decoded; the character found there gives
                    // the next chunk's length, and reaching the end of the input stops the loop.
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    // Assigned only after every chunk has been decoded, so code that reads
                    // resourceKeys sees the filled array.
                    resourceKeys = values;
                    break decoding;
                }
                phase = 0;
            }
        }
    }

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private DialogFactory() {
    }

    public static ProgressDialog createMessageDialog(String title, String message) {
        // The cast to JDialog selects which ProgressDialog constructor receives the null owner.
        return new ProgressDialog((JDialog)null, true, title, message);
    }

    public static ProgressDialog createOwnedMessageDialog(JDialog owner, String title, String message) {
        return new ProgressDialog(owner, true, title, message);
    }

    public static ProgressDialog createResourceDialog(JDialog owner) {
        // Both lookups pass DialogFactory.class together with a key from resourceKeys, so this
        // method depends on the static block having completed.
        return new ProgressDialog(owner, true, ResourceManager.getString(DialogFactory.class, resourceKeys[0]), ResourceManager.getString(DialogFactory.class, resourceKeys[1]));
    }

    public static OkDialog createInfoDialog(JDialog owner, String title, String message) {
        return new OkDialog(owner, true, title, message);
    }

    /**
     * Differs from createInfoDialog only in the owner type, which selects the OkDialog constructor
     * that centers the dialog over a frame.
     */
    public static OkDialog createFrameInfoDialog(JFrame owner, String title, String message) {
        return new OkDialog(owner, true, title, message);
    }
}
