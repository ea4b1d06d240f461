package pl.com.galmelix.crypto.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileContentRewriter {

	private static final String[] values;

	static {
		String[] unpacked = new String[4];
		int count = unpack("", 4, 101, unpacked, 0);
		unpack("", 7, 39, unpacked, count);
		values = unpacked;
	}

	// Walks the directory tree and rewrites the content of every matching file in place.
	public static void rewriteTree(String path) throws Exception {

		File dir = new File(path);
		String prefix = EngineException.getPrefix();
		File[] files = dir.listFiles();
		int i = 0;
		while (i < files.length) {
			boolean matches = files[i].isDirectory();
			if (prefix == null) {
				if (matches) {
					rewriteTree(files[i].getAbsolutePath());
					matches = false;
				} else {
					matches = files[i].getName().equals(values[0]);
				}
			}
			if (matches) {
				byte[] bytes;
				try (FileInputStream fileInputStream = new FileInputStream(files[i].getAbsolutePath())) {
					bytes = new byte[fileInputStream.available()];
					fileInputStream.read(bytes);
				}
				String fileToString = new String(bytes).replaceAll(values[1], values[2]);
				try (FileOutputStream fileOutputStream = new FileOutputStream(files[i].getAbsolutePath())) {
					fileOutputStream.write(fileToString.getBytes());
				}
			}
			i++;
			if (prefix != null) {
				return;
			}
		}
	}

	public static void main(String[] args) throws Exception {

		System.out.println(TextUtils.convert(values[3]));
	}

	// Splits a packed block into parts; the first part has the given length, every following part is preceded by its length.
	private static int unpack(String packed, int firstLength, int seed, String[] out, int start) {

		int index = start;
		int length = firstLength;
		int pos = 0;
		while (true) {
			out[index++] = decode(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	// Unmasks a stored text: each character is XORed with the seed and a position-dependent value.
	private static String decode(String masked, int seed) {

		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (seed ^ maskAt(i)));
		}
		return new String(chars).intern();
	}

	private static int maskAt(int index) {

		switch (index % 7) {
		case 0:
			return 33;
		case 1:
			return 42;
		case 2:
			return 60;
		case 3:
			return 88;
		case 4:
			return 81;
		case 5:
			return 94;
		default:
			return 9;
		}
	}
}
