/*
 * Decodes a small trust service status list and walks it from provider to service information,
 * checking the provider name, the service certificate text and the status start time. Two more
 * tests expect an XmlException, one for a list without scheme information and one for a document
 * of another kind.
 */
package pl.com.galmelix.xml.nodes;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Document;

import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlException;

public class TrustStatusListTest {

	/**
	 * This value is only compared as text: the test expects it back exactly as it was written into
	 * the list.
	 */
	private static final String CERT = "MIIBszCCAVmgAwIBAgIUVGVzdENlcnRpZmljYXRl";

	/**
	 * The service identity holds two DigitalId entries and the first has only a subject name, yet
	 * the check below expects getDigitalId().getCertificateText() to give the certificate.
	 */
	private static final String LIST = "<tsl:TrustServiceStatusList xmlns:tsl=\"http://uri.etsi.org/02231/v2#\">"
			+ "<tsl:SchemeInformation><tsl:TSLSequenceNumber>42</tsl:TSLSequenceNumber></tsl:SchemeInformation>"
			+ "<tsl:TrustServiceProviderList><tsl:TrustServiceProvider><tsl:TSPInformation>"
			+ "<tsl:TSPName><tsl:Name xml:lang=\"en\">Example CA</tsl:Name></tsl:TSPName></tsl:TSPInformation>"
			+ "<tsl:TSPServices><tsl:TSPService><tsl:ServiceInformation>"
			+ "<tsl:ServiceDigitalIdentity><tsl:DigitalId><tsl:X509SubjectName>CN=CA</tsl:X509SubjectName></tsl:DigitalId>"
			+ "<tsl:DigitalId><tsl:X509Certificate>" + CERT + "</tsl:X509Certificate></tsl:DigitalId></tsl:ServiceDigitalIdentity>"
			+ "<tsl:StatusStartingTime>2016-07-01T00:00:00Z</tsl:StatusStartingTime>"
			+ "</tsl:ServiceInformation></tsl:TSPService></tsl:TSPServices></tsl:TrustServiceProvider>"
			+ "</tsl:TrustServiceProviderList></tsl:TrustServiceStatusList>";

	/**
	 * An XmlException from either the decoder or fromDocument satisfies the tests that expect one.
	 */
	private static TrustStatusList read(String xml) throws XmlException {
		Document document = new XMLDecoder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return TrustStatusList.fromDocument(document);
	}

	@Test
	public void listOfOneProviderAndOneServiceGivesTheServiceCertificate() throws Exception {
		TrustServiceProvider provider = read(LIST).getProviderList().getProviders().get(0);
		// Names are looked up by their xml:lang value.
		assertEquals("Example CA", provider.getInformation().getName().getValues().get("en"));
		ServiceInformation info = provider.getServices().getServiceList().get(0).getServiceInformation();
		assertEquals(CERT, info.getDigitalIdentity().getDigitalId().getCertificateText());
		// The time is compared as raw text, not as a parsed instant.
		assertEquals("2016-07-01T00:00:00Z", info.getStatusStartingTime().getValue());
	}

	@Test(expected = XmlException.class)
	public void listWithoutSchemeInformationIsRefused() throws Exception {
		// The namespace and root element are right but there are no children, so the refusal rests
		// on the missing SchemeInformation.
		read("<TrustServiceStatusList xmlns=\"http://uri.etsi.org/02231/v2#\"/>");
	}

	@Test(expected = XmlException.class)
	public void otherDocumentIsRefused() throws Exception {
		read("<Feed/>");
	}
}
