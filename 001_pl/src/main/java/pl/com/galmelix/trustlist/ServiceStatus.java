package pl.com.galmelix.trustlist;

/**
 * Service statuses of a trusted list (ETSI TS 119 612) that the program tells apart.
 */
public enum ServiceStatus {
	Granted("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/granted"),
	RecognisedAtNationalLevel("http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/recognisedatnationallevel");

	private final String uri;

	ServiceStatus(String uri) {
		this.uri = uri;
	}

	/** @return the status of the URI, null for any other status */
	public static ServiceStatus fromValue(String value) {
		for (ServiceStatus s : values())
			if (s.uri.equals(value == null ? null : value.trim()))
				return s;
		return null;
	}
}
