/*
 * Holds a trust service's details with the name, trade name and information URI of its provider;
 * each field is set on its own through a setter, with no checks.
 */
package pl.com.galmelix.trustlist;

/**
 * A trust service with the provider that offers it.
 */
public class TrustServiceInfo {

	private String providerName;
	private String providerTradeName;
	private String providerInformationUri;
	private ServiceDetails serviceDetails;

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setProviderTradeName(String providerTradeName) {
		this.providerTradeName = providerTradeName;
	}

	public void setProviderInformationUri(String providerInformationUri) {
		this.providerInformationUri = providerInformationUri;
	}

	public ServiceDetails getServiceDetails() {
		return serviceDetails;
	}

	/**
	 * Keeps the reference given, so later changes to that object show through getServiceDetails.
	 */
	public void setServiceDetails(ServiceDetails serviceDetails) {
		this.serviceDetails = serviceDetails;
	}
}
