package pl.com.galmelix.trustlist;

/**
 * A trust service with the provider that offers it.
 */
public class TrustServiceInfo {

	private String providerName;
	private String providerTradeName;
	private String providerInformationUri;
	private ServiceDetails serviceDetails;

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getProviderTradeName() {
		return providerTradeName;
	}

	public void setProviderTradeName(String providerTradeName) {
		this.providerTradeName = providerTradeName;
	}

	public String getProviderInformationUri() {
		return providerInformationUri;
	}

	public void setProviderInformationUri(String providerInformationUri) {
		this.providerInformationUri = providerInformationUri;
	}

	public ServiceDetails getServiceDetails() {
		return serviceDetails;
	}

	public void setServiceDetails(ServiceDetails serviceDetails) {
		this.serviceDetails = serviceDetails;
	}
}
