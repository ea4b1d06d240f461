/*
 * Reads text lines from a byte array, turning each byte into one char, and exposes the buffer end
 * and read position so callers can follow progress.
 */
package pl.com.galmelix.stream;

import java.io.ByteArrayInputStream;

public class ByteLineReader extends ByteArrayInputStream {

	public ByteLineReader(byte[] buf) {
		super(buf);
	}

	public ByteLineReader(byte[] buf, int offset, int length) {
		super(buf, offset, length);
	}

	public int getCount() {
		return count;
	}

	public int getPosition() {
		return pos;
	}

	/**
	 * Returns null only once no byte is left; a line break at the very end is consumed and the
	 * text before it is returned.
	 */
	public String readLine() {
		StringBuilder sb = null;
		int nextByte = -1;
		boolean firstRun = true;
		while ((nextByte = read()) != -1) {

			if (firstRun) {
				sb = new StringBuilder();
				firstRun = false;
			}

			if (nextByte == '\n' || nextByte == '\r') {
				int following = read();
				if (following == -1)
					break;
				if (nextByte == '\r' && following == '\n') {
					mark(mark - 1);
					break;
				}
				// the byte after a single line break belongs to the next line
				pos--;
				break;
			}
			sb.append((char) nextByte);
		}
		if (nextByte == -1 && firstRun)
			return null;
		return sb.toString();
	}

}
