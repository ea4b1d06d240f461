package pl.com.galmelix.crypto.library;

import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.transport.DataReader;

public class FileBase64Exporter {
    public static void main(String[] args) throws Exception {
        String file = new String(
                DataReader.readFromFile(strings[1]),
                strings[2]);
        SignatureLibrary library = new SignatureLibrary(file);
        String[] certificates = library.listCertificates();
        PublicProvider provider = new PublicProvider();
        int length = certificates.length;
        for (int i = 0; i < length; i++) {
            String alias = certificates[i];
            System.out.println(strings[0] + alias);
        }
        String encoded = provider.binToB64(file.getBytes());
        library.signData(encoded, certificates[0]);
    }

    private static final String[] strings;

    // Decodes the string table: chunks prefixed by their length, each XOR-ed with a rotating key
    static {
        String[] decoded = new String[3];
        int count = 0;
        String text = "";
        int textLength = text.length();
        char chunkLength = '\u0006';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = text.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:key = 77;break;
                    case 1:key = 44;break;
                    case 2:key = 15;break;
                    case 3:key = 6;break;
                    case 4:key = 9;break;
                    case 5:key = 113;break;
                    default:key = 19;break;
                }
                chars[i] ^= 22 ^ key;
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= textLength) break;
            chunkLength = text.charAt(offset);
        }
        strings = decoded;
    }
}
