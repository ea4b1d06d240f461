package pl.com.galmelix.digitalsignature.util;

/**
 * Opens the document given as the first argument or, if there is none and
 * the stored setting allows it, reopens the most recent document.
 */
class RecentDocumentsTask implements Runnable {

	final RecentDocsStore host;

	/** Command-line arguments. */
	final String[] args;

	private static final String[] keys;

	RecentDocumentsTask(RecentDocsStore host, String[] args) {
		this.host = host;
		this.args = args;
	}

	@Override
	public void run() {
		if (args.length > 0) {
			host.add(args[0]);
			return;
		}
		if (keys[0].equalsIgnoreCase(RecentDocsStore.getRegistry(host).getValue(keys[1]))
				&& RecentDocsStore.getRegistry(host).getRecentDocuments() != null
				&& RecentDocsStore.getRegistry(host).getRecentDocuments().length > 0) {
			final int glbl = Integer.parseInt(RecentDocsStore.getRegistry(host).getValue(keys[2]));
			// Negative values fall back to 1
			final int global = glbl >= 0 ? glbl : 1;
			RecentDocsStore.openRecentDocument(host, RecentDocsStore.getRegistry(host).getRecentDocuments()[0], global);
		}
	}

	static {
		keys = getEncryptedKeyNames();
	}

	/** Decodes the length-prefixed segments of the encoded key names. */
	private static String[] getEncryptedKeyNames() {
		String tmp = "";
		final String[] list = new String[3];
		int index = 0;
		final int size = tmp.length();
		int x = 4;
		int pos = -1;
		while (true) {
			pos++;
			final char[] c = tmp.substring(pos, pos + x).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 111;
					break;

				case 1:
					mask = 89;
					break;

				case 2:
					mask = 82;
					break;

				case 3:
					mask = 66;
					break;

				case 4:
					mask = 48;
					break;

				case 5:
					mask = 4;
					break;

				default:
					mask = 4;
					break;
				}
				c[k] = (char) (c[k] ^ (34 ^ mask));
				k++;
			} while (k < c.length);
			list[index++] = new String(c).intern();
			pos += x;
			if (pos >= size) {
				return list;
			}
			x = tmp.charAt(pos);
		}
	}
}
