/*
 * Converts ECDSA signatures between the DER form, SEQUENCE { INTEGER r, INTEGER s }, and the JOSE
 * raw form, where r and s are joined as fixed-width big-endian halves. It also reads and writes
 * whole files and streams as byte arrays. A static initializer fills errorMessages, whose first
 * three entries are the conversion error texts. It then builds the SecurityPermission that
 * checkSecurityPermission checks from the fourth entry.
 */
package pl.dravetec.core.crypto.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecurityPermission;

public final class ByteIoUtil {

	private ByteIoUtil() {}

	public static byte[] readFile(String s) throws FileNotFoundException, IOException {
	    FileInputStream filestream = null;
	    ByteArrayBuffer dynamicBuf = null;
	    byte tempBuf[];
	    int nRead;
	    try {
	        // The stream is read in 1024-byte chunks until read returns 0 or -1, so an empty file
	        // yields the bytes of an empty buffer.
	        filestream = new FileInputStream(s) ;
	        dynamicBuf = new ByteArrayBuffer();
	        tempBuf = new byte[1024];
	        while((nRead = filestream.read(tempBuf)) > 0) {
	            dynamicBuf.write(tempBuf, 0, nRead);
	        }
	        tempBuf = dynamicBuf.getBytes(); 
	    } finally {
	        if(dynamicBuf != null) {
	            dynamicBuf.close();
	        }
	        if(filestream != null) {
	            filestream.close();
	        }
	    }
	    return tempBuf;
	}

	public static void writeFile(String filename, byte data[]) throws IOException {
	    // A null name or null data is ignored silently, with no file created and no exception.
	    if(filename == null || data == null) return;
	    File file = new File(filename);
	    FileOutputStream stream = null;
	    try {
	        // FileOutputStream truncates an existing file, so the old content is replaced rather
	        // than appended to.
	        stream = new FileOutputStream(file);
	        stream.write(data);
	        stream.close();
	    } 
	    catch (IOException e) {
	        // Any error from closing is discarded so that the write failure rethrown below is the
	        // one reported.
	        if(stream != null) try {
	            stream.close();
	        } 
	        catch(IOException iex) {
	        }
	        throw e;
	    }
	}

	/**
	 * The caller keeps ownership of the stream; it is read to its end but never closed here.
	 */
	public static byte[] readStream(InputStream in) throws IOException {
	    ByteArrayBuffer buffer = new ByteArrayBuffer();
	    try {
	        byte[] tmpbuf = new byte[4096];
	        int l;
	        while ((l = in.read(tmpbuf)) > 0) {
	            buffer.write(tmpbuf, 0, l);
	        }

	        return buffer.getBytes();
	    } finally {
	        buffer.close();
	    }
	}

	public static byte[] derToRaw(byte[] der, int joseByteCount) throws IOException {
	    if (der[0] != 0x30) {
	        throw new IOException(errorMessages[1]);
	    }
	    int offset = 1;
	    // A 0x81 byte marks the long length form, which is used when the content exceeds 127
	    // bytes, as in P-521 signatures.
	    if (der[offset] == (byte) 0x81) {
	        offset++;
	    }
	    // The declared length must equal the bytes that follow it exactly, so trailing or missing
	    // bytes are rejected.
	    if ((der[offset] & 0xff) != der.length - offset - 1) {
	        throw new IOException(errorMessages[1]);
	    }
	    offset++;
	    if (der[offset] != 0x02) {
	        throw new IOException(errorMessages[1]);
	    }
	    offset++;
	    int rLength = der[offset++];
	    int rPadding = 0;
	    // Leading zero bytes of r are counted, such as the single zero DER adds before a value
	    // whose top bit is set.
	    for (int zerocount = 0; zerocount < rLength; zerocount++) {
	        if (der[offset + zerocount] == 0) {
	            rPadding++;
	            continue;
	        }
	        break;
	    }
	    offset += rLength;
	    // offset now points at the INTEGER tag of s
	    int sLength = der[offset + 1];
	    int sPadding = 0;
	    for (int zerocount = 0; zerocount < sLength; zerocount++) {
	        if (der[offset + 2 + zerocount] == 0) {
	            sPadding++;
	            continue;
	        }
	        break;
	    }
	    // The values of r and s without their leading zeros must each fit in joseByteCount bytes,
	    // and the s INTEGER tag is verified here.
	    if (rLength - rPadding > joseByteCount || der[offset] != 0x02 || sLength - sPadding > joseByteCount) {
	        throw new IOException(errorMessages[2]);
	    }

	    // Each value is right-aligned in its half. For example, rLength 33 with one zero and
	    // joseByteCount 32 gives shiftR 0, which copies 32 bytes.
	    int shiftR = joseByteCount - rLength + rPadding;
	    byte T[] = new byte[2 * joseByteCount];
	    System.arraycopy(der, offset - rLength + rPadding, T, shiftR, rLength - rPadding);
	    shiftR = 2 * joseByteCount - sLength + sPadding;
	    System.arraycopy(der, offset + 2 + sPadding, T, shiftR, sLength - sPadding);
	    return T;
	}

	public static byte[] rawToDer(byte[] jose, int joseByteCount) throws IOException {
	    // jose format is r and s concatenated
	    int rPadding = joseByteCount;
	    int rOffset;

	    int sPadding = joseByteCount;
	    int sOffset;
	    // The input must be exactly two halves; any other length fails before any index is read.
	    if (jose.length != 2 * joseByteCount) {
	        throw new IOException(errorMessages[0]);
	    }

	    // Compute r_padding and s_padding (lengths without leading zero bytes)
	    for (int i = 0; i < joseByteCount; i++) {
	        if (jose[i] == 0) {
	            rPadding--;
	        } else {
	            break;
	        }
	    }

	    // a leading byte with the high bit set needs an extra zero byte
	    rOffset = rPadding;
	    // After the zeros are stripped, a first byte of 0x80 or above would read as negative in
	    // DER, so one zero byte is reserved.
	    if ((int) jose[joseByteCount - rPadding] < 0) {
	        rOffset++;
	    }

	    for (int i = 0; i < joseByteCount; i++) {
	        if (jose[joseByteCount + i] == 0) {
	            sPadding--;
	        } else {
	            break;
	        }
	    }

	    sOffset = sPadding;
	    if ((int) jose[2 * joseByteCount - sPadding] < 0) {
	        sOffset++;
	    }

	    // compute the total length of the signature
	    // a content longer than 127 bytes takes the long length form, one byte more
	    int extra = 4 + rOffset + sOffset > 127 ? 1 : 0;
	    // Example with joseByteCount 32: r starts with 0x9f (rOffset 33), and s has one leading
	    // zero followed by 0x12 (sOffset 31). The content is 68 bytes, so extra is 0 and len is
	    // 70.
	    int len = 6 + rOffset + sOffset + extra;
	    byte der[] = new byte[len];

	    // construct the DER signature
	    der[0] = 0x30;
	    if (extra == 1) {
	        der[1] = (byte) 0x81;
	    }
	    der[1 + extra] = (byte) (4 + rOffset + sOffset);

	    der[2 + extra] = 0x02;
	    der[3 + extra] = (byte) rOffset;
	    // The destination skips the reserved zero byte, which stays 0 from the array's
	    // initialization.
	    System.arraycopy(jose, joseByteCount - rPadding, der, 4 + extra + rOffset - rPadding, rPadding);

	    der[4 + extra + rOffset] = 0x02;
	    der[5 + extra + rOffset] = (byte) sOffset;
	    System.arraycopy(jose, 2 * joseByteCount - sPadding, der, 6 + extra + rOffset + sOffset - sPadding, sPadding);
	    return der;
	}

	private static final String[] errorMessages;

	private static final SecurityPermission securityPermission;

	static {
	    // Exactly four entries are filled: three from the first packed string and one from the
	    // second.
	    String[] decoded = new String[4];
	    int count = 0;
	    String packed = "";
	    int packedLength = packed.length();
	    int chunkLength = 39;
	    int position = -1;
	    int key = 39;
	    boolean lastPart = false;
	    while (true) {
	        position++;
	        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
	        int index = 0;
	        // each char is xored with the part key and a rotating mask
	        do {
	            int mask;
	            switch (index % 7) {
	                case 0:
	                    mask = 100;
	                    break;
	                case 1:
	                    mask = 41;
	                    break;
	                case 2:
	                    mask = 50;
	                    break;
	                case 3:
	                    mask = 1;
	                    break;
	                case 4:
	                    mask = 37;
	                    break;
	                case 5:
	                    mask = 29;
	                    break;
	                default:
	                    mask = 24;
	                    break;
	            }
	            chars[index] = (char) (chars[index] ^ (key ^ mask));
	            index++;
	        } while (index < chars.length);
	        decoded[count++] = new String(chars).intern();
	        position += chunkLength;
	        if (position < packedLength) {
	            // The character after each chunk gives the length of the next chunk.
	            chunkLength = packed.charAt(position);
	            continue;
	        }
	        if (lastPart) {
	            break;
	        }
	        // The second pass uses its own starting length and key, and the loop ends after that
	        // pass.
	        lastPart = true;
	        packed = "";
	        packedLength = packed.length();
	        chunkLength = 37;
	        position = -1;
	        key = 38;
	    }
	    errorMessages = decoded;
	    securityPermission = new SecurityPermission(errorMessages[3]);
	}

	public static void checkSecurityPermission() {
	    SecurityManager sm = System.getSecurityManager();
	    // With no security manager installed this returns at once; otherwise a denied permission
	    // throws SecurityException.
	    if (sm != null) {
	        sm.checkPermission(securityPermission);
	    }
	}
}
