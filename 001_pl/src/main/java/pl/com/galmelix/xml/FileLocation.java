package pl.com.galmelix.xml;

import java.io.File;
import java.net.URI;
import java.util.UUID;

import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.StringUtil;

/**
 * Location of an input file that can either be a temporary file or an actual user file.
 */
public class FileLocation {

    /** Temp mode. */
    public static final int MODE_TEMP = 0;

    /** File mode. */
    public static final int MODE_FILE = 1;



    /** Mode, either temp or file. */
    private int mode = -1;

    /** File object. */
    private File file = null;



    /**
     * Constructor.
     * @param mode Mode.
     * @param file File.
     */
    public FileLocation (int mode, File file) {
        ParameterValidator.assertRange(strings[10], mode, MODE_TEMP, MODE_FILE);
        ParameterValidator.assertNotNull(strings[11], file);

        this.mode = mode;
        this.file = file;
    }



    /**
     * Constructor. Uses a new uniquely named file in the default temp path.
     * @param mode Mode.
     */
    public FileLocation (int mode) {
        ParameterValidator.assertRange(strings[5], mode, MODE_TEMP, MODE_FILE);

        this.mode = mode;
        this.file = FileLocation.defaultTempFile();
    }



    /**
     * Constructor from string.
     * @param text Text.
     * @throws IllegalArgumentException On exception.
     */
    public FileLocation (String text) {
        ParameterValidator.assertNotNull(strings[16], text);

        try {
            String trimmed = text.trim();

            int mil = trimmed.indexOf(strings[1]);

            int cil = trimmed.indexOf(strings[18]);

            if (mil != 0 || cil <= 0) {
                throw new IllegalArgumentException();
            }

            mil = cil + strings[18].length();
            cil = trimmed.indexOf(strings[18], mil);

            // Text without a complete mode section is refused
            if (mil <= 0 || cil <= 0 || mil >= cil) {
                throw new IllegalArgumentException();
            }

            String smil = trimmed.substring(mil, cil);

            if (strings[19].equals(smil)) {
                this.mode = MODE_TEMP;
            } else if (strings[4].equals(smil)) {
                this.mode = MODE_FILE;
            } else {
                throw new IllegalArgumentException();
            }

            int i = cil + strings[18].length();

            if (i <= 0) {
                throw new IllegalArgumentException();
            }

            int ncil = trimmed.indexOf(strings[14], i);

            if (ncil <= 0) {
                throw new IllegalArgumentException();
            }

            String fileStr = trimmed.substring(i, ncil);

            URI uri = new URI(fileStr);
            this.file = new File(uri);
        } catch (Throwable e) {
            throw new IllegalArgumentException();
        }
    }



    /**
     * Returns the mode.
     * @return Mode.
     */
    public int getMode () {
        return this.mode;
    }



    /**
     * Returns the file object.
     * @return File.
     */
    public File getFile () {
        return this.file;
    }



    @Override
    public String toString () {
        String smil = null;

        switch (this.mode) {
            case FileLocation.MODE_TEMP:
                smil = strings[20];
                break;
            case FileLocation.MODE_FILE:
                smil = strings[8];
                break;
        }

        String fileStr = this.file.toURI().toASCIIString();
        fileStr = fileStr.replace("", strings[6]);

        return strings[7] + smil + strings[15] + fileStr + strings[18] + strings[9];
    }



    /**
     * Returns a new uniquely named file in the default temp path.
     * @return File object.
     */
    private static File defaultTempFile () {
        return FileLocation.createTempFile(strings[3]);
    }
    /**
     * Returns a new uniquely named file in the default temp path.
     * @param prefix Prefix.
     * @return File object.
     */
    public static File createTempFile (String prefix) {
        String tempPath = System.getProperty(strings[12]);

        if (StringUtil.isEmpty(tempPath)) {
            tempPath = System.getProperty(strings[0]);

            if (StringUtil.isEmpty(tempPath)) {
                throw new RuntimeException(strings[13]);
            }
        }

        if (!tempPath.endsWith("") && !tempPath.endsWith("")) {
            tempPath += File.separator;
        }

        if (StringUtil.isEmpty(prefix)) {
            return new File(tempPath + UUID.randomUUID().toString());
        } else {
            return new File(tempPath + prefix + UUID.randomUUID().toString());
        }
    }



    /**
     * Tries to parse the string and returns the object, or null on error.
     * @param text Text.
     * @return File Location object.
     */
    public static FileLocation tryParse (String text) {
        ParameterValidator.assertNotEmpty(strings[17], text);

        try {
            return new FileLocation(text);
        } catch (Exception e) {
            // Do nothing
        }

        return null;
    }



    // **************************************************
    // String Decoder
    // **************************************************
    private static final String[] strings;
    public static final String decodedConstant;

    static {
        String[] decoded = new String[21];
        int count = 0;

        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        int factor = 1;
        boolean secondPart = false;

        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;

            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 118;
                        break;
                    case 4:
                        key = 90;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (factor ^ key));
                j++;
            } while (j < chars.length);

            decoded[count++] = new String(chars).intern();

            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }

            if (secondPart) {
                break;
            }

            // Switch to the second encoded block
            data = "";
            dataLength = "".length();
            chunkLength = '\u0003';
            pos = -1;
            factor = 36;
            secondPart = true;
        }

        strings = decoded;
        decodedConstant = strings[2];
    }

}
