package pl.com.galmelix.crypto.provider.toolkit;

/**
 * Obiekt wpisu danych na tokenie
 *
 */
public class DataEntry extends TokenEntry {

	/** Dane */
	private byte[] payload;
	/** Flaga: dane certyfikowane */	
	private boolean certified = false;
	/** Opis danych */
	private String description = "";
	/** Komentarz do danych */
	private String comment = "";
	/** Kodowanie danych */
	private String contentType;
	
	public DataEntry() {
		this.type = EntryType.DATA_TYPE;
	}
	
	
	public byte[] getPayload() {
		return payload;
	}

	
	public void setPayload(byte[] content) {
		this.payload = content;
	}

	
	public boolean isCertified() {
		return certified;
	}

	
	public void setCertified(boolean certified) {
		this.certified = certified;
		this.type = certified ? EntryType.DATA_TYPE_CERT : EntryType.DATA_TYPE;
	}


	
	public String getDescription() {
		return description;
	}


	
	public void setDescription(String description) {
		this.description = description;
	}


	
	public String getComment() {
		return comment;
	}


	
	public void setComment(String comment) {
		this.comment = comment;
	}


	
	public String getContentType() {
		return contentType;
	}


	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		int[] arr = getGuard();
		StringBuilder sb = new StringBuilder();
		sb.append(this.getType().toString()).append(labels[0]).append(this.getData());
		if(arr == null) {
			if(certified)
				sb.append("" + comment);
			sb.append(labels[2]).append(labels[1]).append(contentType);
		} else {
			return sb.toString();
		}
		return sb.toString();
	}
	
	private static final String[] labels;
	
	/* Rozpakowanie etykiet: kolejne fragmenty poprzedzone swoją długością */
	static {
		String temp = "";
		int strl = temp.length();
		char step = '\u0002';
		int i = -1;
		String[] array = new String[3];
		int index = 0;
		
		while(true) {
			i++;
			array[index++] = decode(temp.substring(i, i + step));
			if((i += step) < strl) {
				step = temp.charAt(i);
			} else {
				break;
			}
		}
		labels = array;
	}

	/** Odszyfrowuje fragment (XOR z kluczem zależnym od pozycji znaku) */
	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch(pos % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 53;
					break;
			}
			chars[pos] = (char)(chars[pos] ^ (6 ^ mask));
			pos++;
		} while(pos < chars.length);
		return new String(chars).intern();
	}
}
