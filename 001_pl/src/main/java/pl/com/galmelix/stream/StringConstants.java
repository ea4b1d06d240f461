/*
 * Holds nine interned string constants that a static block rebuilds by XOR-ing char segments from
 * two encoded blocks, each with its own key and first segment length.
 */
package pl.com.galmelix.stream;

public class StringConstants {

	public static final String textA;
	public static final String textB;
	public static final String textC;
	public static final String textD;
	public static final String textE;
	public static final String textF;
	public static final String textG;
	public static final String textH;
	public static final String textI;
	static {
		// decodes the encrypted string table, stored in two encoded blocks
		final String[] strings = new String[9];
		int count = 0;

		String m = "";
		int x = "".length();
		char segmentLength = '\f';
		int idx = -1;
		int key = 73;
		boolean secondBlock = false;
		while (true) {
			idx++;
			char[] byteArray = m.substring(idx, idx + segmentLength).toCharArray();
			int j = 0;
			do {
				char byteBase = byteArray[j];
				// XORs each char with key and a mask that repeats every seven positions: index 0
				// and index 7 both use 60, index 1 uses 41.
				byteArray[j] = (char) (byteBase ^ (key ^ (j % 7 == 0 ? 60 : (j % 7 == 1 ? 41
						: (j % 7 == 2 ? 52 : (j % 7 == 3 ? 79 : (j % 7 == 4 ? 42 : (j % 7 == 5 ? 68 : 91))))))));
				j++;
			} while (j < byteArray.length);
			strings[count++] = new String(byteArray).intern();
			// Steps idx onto the char after the segment; while that index is still inside the
			// block, its char gives the next segment's length.
			if ((idx += segmentLength) < x) {
				segmentLength = m.charAt(idx);
				continue;
			}
			if (secondBlock)
				break;
			m = "";
			x = "".length();
			segmentLength = '\b';
			idx = -1;
			key = 83;
			secondBlock = true;
		}
		// Array order and field order differ; textB, for example, gets the ninth decoded string.
		textA = strings[0];
		textB = strings[8];
		textG = strings[7];
		textH = strings[4];
		textF = strings[1];
		textI = strings[5];
		textE = strings[2];
		textC = strings[6];
		textD = strings[3];
	}
}
