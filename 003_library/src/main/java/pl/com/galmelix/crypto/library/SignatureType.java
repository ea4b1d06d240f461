package pl.com.galmelix.crypto.library;

/**
 * Signature formats and their levels (BES, T, C, X, XL, A).<br/>
 * {@link #toString()} gives the format name.
 */
public enum SignatureType {

	/**
	 * The level orders types within a family: 0 basic, 1 T, 2 C, 3 X, 4 X-L, 5 A. Both ASiC forms
	 * are level 0.
	 */
	XMLDSIG(Family.XMLDSIG, 0, "XMLDSig"),
	XAdES_BES(Family.XADES, 0, "XAdES-BES"),
	XAdES_T(Family.XADES, 1, "XAdES-T"),
	XAdES_C(Family.XADES, 2, "XAdES-C"),
	XAdES_X(Family.XADES, 3, "XAdES-X"),
	XAdES_XL(Family.XADES, 4, "XAdES-X-L"),
	XAdES_A(Family.XADES, 5, "XAdES-A"),
	PKCS7(Family.PKCS7, 0, "CAdES-BES"),
	PKCS7_T(Family.PKCS7, 1, "CAdES-T"),
	PKCS7_C(Family.PKCS7, 2, "CAdES-C"),
	PKCS7_X(Family.PKCS7, 3, "CAdES-X"),
	PKCS7_XL(Family.PKCS7, 4, "CAdES-X-L"),
	PKCS7_A(Family.PKCS7, 5, "CAdES-A"),
	SMIME(Family.SMIME, 0, "S/MIME"),
	PADES(Family.PADES, 0, "PAdES-BES"),
	PADES_T(Family.PADES, 1, "PAdES-T"),
	ASIC_S(Family.ASIC, 0, "ASiC-S"),
	ASIC_E(Family.ASIC, 0, "ASiC-E"),
	ELS(Family.ELS, 0, "ELS"),
	ELD(Family.ELD, 0, "ELD"),
	ELN(Family.ELN, 0, "ELN");

	private enum Family {
		XMLDSIG, XADES, PKCS7, SMIME, PADES, ASIC, ELS, ELD, ELN
	}

	private final Family family;
	private final int level;
	private final String format;

	SignatureType(Family family, int level, String format) {
		this.family = family;
		this.level = level;
		this.format = format;
	}

	/**
	 * @param name constant or format name, case ignored
	 * @return the type, or null if the name is not known
	 */
	public static SignatureType getFromName(String name) {
		for (SignatureType type : values()) {
			// Either spelling matches, so "PKCS7_T" and "cades-t" both give PKCS7_T. The first
			// match in declaration order wins, and a null name gives null.
			if (type.name().equalsIgnoreCase(name) || type.format.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * @return the format name
	 */
	public String getSignatureFormat() {
		return format;
	}

	/**
	 * @param other type to compare with
	 * @return true if this type is a higher level than the other
	 */
	public boolean isParentThan(SignatureType other) {
		// Only the levels are compared, even across families. For example,
		// XAdES_T.isParentThan(PKCS7) is true.
		return level > other.level;
	}

	/** @return true from level T up */
	public boolean hasTimestamp() {
		// So PADES_T is time-stamped, but neither ASiC form is.
		return level >= 1;
	}

	/** @return true for the archival level */
	public boolean isArchivalForm() {
		// Only XAdES_A and PKCS7_A are level 5.
		return level == 5;
	}

	public boolean isXMLDSIG() {
		return family == Family.XMLDSIG;
	}

	public boolean isXAdES() {
		return family == Family.XADES;
	}

	public boolean isPKCS7() {
		return family == Family.PKCS7;
	}

	public boolean isSMIME() {
		return family == Family.SMIME;
	}

	public boolean isPADES() {
		return family == Family.PADES;
	}

	public boolean isASIC() {
		return family == Family.ASIC;
	}

	public boolean isELS() {
		return family == Family.ELS;
	}

	public boolean isELD() {
		return family == Family.ELD;
	}

	public boolean isELN() {
		return family == Family.ELN;
	}

	@Override
	public String toString() {
		return format;
	}
}
