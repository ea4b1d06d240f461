package pl.com.galmelix.crypto.provider.toolkit;

import java.math.BigInteger;

/**
 * Obiekt wpisu klucza prywatnego na tokenie
 *
 */
public class PrivateKeyEntry extends TokenEntry {

	/** Nazwa klucza */
	private String keyName = "";
	/** Odcisk palca */
	private String hash = null;
	/** Długość klucza */
	private long bitLength = 0;
	/** Moduł klucza prywatnego */
	private String modulus = "";
	/** Alias klucza prywatnego */
	private String keyAlias = "";
	private String keyDescription = "";
	private byte[] keyBytes;
	
	
	/** Flaga: klucz może być wyeksportowany */
	private boolean extractable = false;
	/** Flaga: klucz wrażliwy (PKCS#11) */
	private boolean sensitive = false;
	/** Flaga: klucz może być zmodyfikowany */
	private boolean modifiable = false;
	/** Flaga: z klucza mogą być wyprowadzane inne klucze */
	private boolean derivable = false;
	/** Flaga: klucz może rozpakowywać inne klucze */
	private boolean unwrappable = false;
	
	private KeyUsage usage = KeyUsage.BOTH;
	
	
	public PrivateKeyEntry() {
		this.type = EntryType.PRIVATEKEY_TYPE;
	}
	
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	
	/**
	 * @return the hash
	 */
	public String getHash() {
		return hash;
	}
	/**
	 * @param hash the hash to set
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}

	
	public long getBitLength() {
		return bitLength;
	}


	
	public void setBitLength(long bitLength) {
		this.bitLength = bitLength;
	}


	
	public String getModulus() {
		return modulus;
	}


	
	public void setModulus(String modulus) {
		this.modulus = modulus;
		this.bitLength = (new BigInteger(modulus, 16)).bitLength();
	}

	
	@Override
	public String toString() {
		int[] arr = getGuard();
		StringBuilder sb = new StringBuilder();
		sb.append(this.getType().toString()).append(labels[1]).append(hash).append(labels[3]);
		if(arr == null) {
			if(bitLength != 0 || getKeyDescription().length() <= 0) {
				sb.append(bitLength).append(labels[2]);
			} else {
				sb.append(getKeyDescription()).append(labels[0]);
				if(arr != null)
					sb.append(bitLength).append(labels[2]);
			}
		} else {
			sb.append(labels[2]);
		}
		sb.append(this.getData());
		
		return sb.toString();
	}

	
	public String getKeyAlias() {
		return keyAlias;
	}

	
	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}
	
	public boolean isExtractable() {
		return extractable;
	}

	
	public void setExtractable(boolean extractable) {
		this.extractable = extractable;
	}
	
	public boolean isSensitive() {
		return sensitive;
	}

	
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;
	}

	
	public boolean isModifiable() {
		return modifiable;
	}


	
	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}


	
	public boolean isDerivable() {
		return derivable;
	}


	
	public void setDerivable(boolean derivable) {
		this.derivable = derivable;
	}


	
	public boolean isUnwrappable() {
		return unwrappable;
	}


	
	public void setUnwrappable(boolean unwrappable) {
		this.unwrappable = unwrappable;
	}


	public KeyUsage getUsage() {
		return this.usage;
		
	}


	
	public void setUsage(KeyUsage usage) {
		this.usage = usage;
	}


	
	public String getKeyDescription() {
		return keyDescription;
	}


	
	public void setKeyDescription(String keyDescription) {
		this.keyDescription = keyDescription;
	}	
	
	
	public byte[] getKeyBytes() {
		return keyBytes;
	}
	
	
	public void setKeyBytes(byte[] keyBytes) {
		this.keyBytes = keyBytes;
	}

	private static final String[] labels;
	
	static {
		String[] strs = new String[4];
		int index = unpack("", 32, '\u0003', strs, 0);
		unpack("", 77, '\u0006', strs, index);
		labels = strs;
	}

	/**
	 * Rozpakowuje kolejne fragmenty (poprzedzone swoją długością) do tablicy,
	 * zwraca indeks następnego wolnego miejsca
	 */
	private static int unpack(String packed, int key, char firstLength, String[] out, int index) {
		int count = packed.length();
		char step = firstLength;
		int pos = -1;
		while(true) {
			pos++;
			out[index++] = decode(packed.substring(pos, pos + step), key);
			if((pos += step) >= count) {
				return index;
			}
			step = packed.charAt(pos);
		}
	}

	/** Odszyfrowuje fragment (XOR z kluczem zależnym od pozycji znaku) */
	private static String decode(String chunk, int key) {
		char[] arr = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 75;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 98;
					break;
			}
			arr[i] = (char)(arr[i] ^ (key ^ mask));
			i++;
		} while(i < arr.length);
		return new String(arr).intern();
	}
}
