/*
 * Holds the attributes of one certificate entry read from a token (issuer, serial, validity dates,
 * key and signature algorithms, fingerprint, encoded form, trust and self-signed flags) as plain
 * get/set pairs on top of the TokenEntry base. The constructor fixes the entry type to
 * certificate. toString joins that type, the owner, the issuer and the base data using four
 * labels. The static initializer builds those labels once: unpack splits a length-prefixed packed
 * string into chunks, and decode XORs each chunk character by character.
 */
package pl.com.galmelix.crypto.provider.toolkit;

import java.util.Date;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Obiekt wpisu certyfikatu na tokenie
 *
 */
public class CertificateEntry extends TokenEntry {

	/**
	 * Both start as null, and StringBuilder.append writes a null String as the text "null", so an
	 * entry whose issuer was never set shows that text in toString.
	 */
	private String issuer = null;
	private String serial = null;
	/** Obowiązujący od */
	private Date notBefore;
	/** Obowiązujący do */
	private Date notAfter;
	/** Algorytm klucza */
	private String algorithm;
	/** Algorytm sygnatury */
	private String signatureAlgorithm;
	/** Odcisk palca */
	private String fingerprint;
	/** Nazwa certyfikatu */
	private String certName = null;
	/** Informacje o kluczu i certyfikacie */
	private KeyCertInfo certInfo;
	/** Właściciel klucza */
	private String owner;
	
	/** Numer wersji certyfikatu X.509 */
	private int version = 0;
	/** Postać zakodowana certyfikatu */
	private String encodedForm = "";
	/** Flaga: certyfikat zaufany */
	private boolean trusted = false;
	/** Flaga: certyfikat samopodpisany */
	private boolean selfSigned = false;
	
	/**
	 * Setting the type here keeps getType() non-null for toString and for the type checks that
	 * scan token entries.
	 */
	public CertificateEntry() {
		this.type = EntryType.CERTIFICATE_TYPE;
	}

	
	public String getIssuer() {
		return issuer;
	}

	
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	
	public String getCertName() {
		return certName;
	}

	
	public void setCertName(String certName) {
		this.certName = certName;
	}

	
	public KeyCertInfo getCertInfo() {
		return certInfo;
	}


	
	public void setCertInfo(KeyCertInfo certInfo) {
		this.certInfo = certInfo;
	}
	
	
	public String getOwner() {
		return owner;
	}

	
	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getType().toString());
		// The labels are used out of index order: 1 before the owner, 3 then 2 before the issuer,
		// and 0 before the data, so changing an index changes the layout of the text.
		sb.append(labels[1]).append(owner);
		sb.append(labels[3]).append(labels[2]).append(this.getIssuer());
		sb.append(labels[0] + this.getData());
		return sb.toString();
	}


	
	public String getSerial() {
		return serial;
	}


	
	public void setSerial(String serial) {
		this.serial = serial;
	}


	
	public Date getNotBefore() {
		return notBefore;
	}


	
	public void setNotBefore(Date notBefore) {
		this.notBefore = notBefore;
	}


	
	public Date getNotAfter() {
		return notAfter;
	}


	
	public void setNotAfter(Date notAfter) {
		this.notAfter = notAfter;
	}


	
	public String getAlgorithm() {
		return algorithm;
	}


	
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}


	
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}


	
	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}


	
	public String getFingerprint() {
		return fingerprint;
	}


	
	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	
	public int getVersion() {
		return version;
	}

	
	public void setVersion(int version) {
		this.version = version;
	}

	
	public String getEncodedForm() {
		return encodedForm;
	}

	
	public void setEncodedForm(String encodedForm) {
		this.encodedForm = encodedForm;
	}

	
	public boolean isTrusted() {
		return trusted;
	}

	
	public boolean isSelfSigned() {
		return selfSigned;
	}

	
	public void setTrusted(boolean trusted) {
		this.trusted = trusted;
	}

	
	public void setSelfSigned(boolean selfSigned) {
		this.selfSigned = selfSigned;
	}
	/**
	 * The array has exactly four slots, and the two unpack calls together must produce no more
	 * than four chunks or the static initializer throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] labels;
	static {
		String[] array = new String[4];
		int index = unpack("", 95, '\t', array, 0);
		// Starting at the index returned by the first call makes the second batch continue in the
		// next free slots instead of overwriting the first.
		unpack("", 116, '\t', array, index);
		labels = array;
	}

	/**
	 * Rozpakowuje kolejne fragmenty (poprzedzone swoją długością) do tablicy,
	 * zwraca indeks następnego wolnego miejsca
	 */
	private static int unpack(String packed, int key, char firstLength, String[] out, int index) {
		// Example with firstLength 9: pos goes from -1 to 0, the chunk is [0,9), and pos becomes
		// 9. If 9 is still inside the string, the char at 9 gives the next length, and the next
		// chunk starts at 10, just past that length char.
		int length = packed.length();
		char step = firstLength;
		int pos = -1;
		while(true) {
			pos++;
			out[index++] = decode(packed.substring(pos, pos + step), key);
			if((pos += step) >= length) {
				return index;
			}
			step = packed.charAt(pos);
		}
	}

	/** Odszyfrowuje fragment (XOR z kluczem zależnym od pozycji znaku) */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int pos = 0;
		do {
			int mask;
			// The mask repeats every seven positions. At position 8, 8 % 7 = 1 selects 123, and
			// with key 95 the character is XORed with 95 ^ 123 = 36. Applying the same step again
			// restores the input.
			switch(pos % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 72;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 52;
					break;
			}
			chars[pos] = (char)(chars[pos] ^ (key ^ mask));
			pos++;
		} while(pos < chars.length);
		return new String(chars).intern();
	}

}
