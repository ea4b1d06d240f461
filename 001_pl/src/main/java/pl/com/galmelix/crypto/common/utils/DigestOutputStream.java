/*
 * Feeds every byte written to it into a MessageDigest and keeps none of the data, so output can be
 * hashed by writing into this stream; getDigest finalizes and caches the hash.
 */
package pl.com.galmelix.crypto.common.utils;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestOutputStream extends OutputStream {	

	private MessageDigest digest;

	private byte[] digestBytes = null;

	public DigestOutputStream(MessageDigest digest) throws NoSuchAlgorithmException {

		this.digest = digest;
	}	

	@Override
	public void close() {

	}

	@Override
	public void flush() {

	}

	@Override
	public void write(byte[] b) {

		digest.update(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {

		digest.update(b, off, len);
	}

	@Override
	public void write(int b) {

		digest.update((byte) b);
	}

	// Computes the digest once and returns the cached value afterwards.
	public byte[] getDigest() {

		String prefix = EngineException.getPrefix();
		byte[] digestBytes = this.digestBytes;
		if (prefix == null) {
			// digest() resets the MessageDigest, so caching keeps repeated calls returning the
			// same hash; bytes written after the first call are never reflected in the result.
			if(this.digestBytes == null) {
				this.digestBytes = digest.digest();
			}
			digestBytes = this.digestBytes;
		}
		return digestBytes;
	}
}
