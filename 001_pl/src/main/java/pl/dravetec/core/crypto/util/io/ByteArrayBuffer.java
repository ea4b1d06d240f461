package pl.dravetec.core.crypto.util.io;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {

	/** @return a copy of the bytes written */
	public byte[] getBytes() {
		// Each call copies, so later writes do not change a result already returned.
		return toByteArray();
	}
}
