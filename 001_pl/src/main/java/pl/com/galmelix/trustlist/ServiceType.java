package pl.com.galmelix.trustlist;

/**
 * Service types of a trusted list (ETSI TS 119 612) that the program tells apart.
 */
public enum ServiceType {
	/**
	 * Only these five types are told apart; any other URI maps to null, so callers must treat null
	 * as some other type.
	 */
	SvcTypeCAQC("http://uri.etsi.org/TrstSvc/Svctype/CA/QC"),
	SvcTypeNationalRootQC("http://uri.etsi.org/TrstSvc/Svctype/NationalRootCA-QC"),
	SvcTypeCRLQC("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/CRL/QC"),
	SvcTypeOCSPQC("http://uri.etsi.org/TrstSvc/Svctype/Certstatus/OCSP/QC"),
	SvcTypeTSAQTST("http://uri.etsi.org/TrstSvc/Svctype/TSA/QTST");

	private final String uri;

	ServiceType(String uri) {
		this.uri = uri;
	}

	/** @return the type of the URI, null for any other type */
	public static ServiceType fromValue(String value) {
		for (ServiceType t : values())
			if (t.uri.equals(value == null ? null : value.trim()))
				return t;
		return null;
	}
}
