package pl.com.galmelix.xml.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Document;

import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlException;

public class TrustStatusListTest {

	private static final String CERT = "MIIBszCCAVmgAwIBAgIUVGVzdENlcnRpZmljYXRl";

	private static final String LIST = "<tsl:TrustServiceStatusList xmlns:tsl=\"http://uri.etsi.org/02231/v2#\">"
			+ "<tsl:SchemeInformation><tsl:TSLVersionIdentifier>5</tsl:TSLVersionIdentifier>"
			+ "<tsl:TSLSequenceNumber>42</tsl:TSLSequenceNumber>"
			+ "<tsl:SchemeOperatorName><tsl:Name xml:lang=\"en\">Ministry</tsl:Name><tsl:Name xml:lang=\"pl\">Ministerstwo</tsl:Name></tsl:SchemeOperatorName>"
			+ "<tsl:PointersToOtherTSL><tsl:OtherTSLPointer><tsl:TSLLocation>https://example.org/pl.xml</tsl:TSLLocation>"
			+ "<tsl:AdditionalInformation><tsl:TextualInformation xml:lang=\"en\">list</tsl:TextualInformation>"
			+ "<tsl:OtherInformation><tsl:SchemeTerritory>PL</tsl:SchemeTerritory></tsl:OtherInformation>"
			+ "<tsl:OtherInformation><MimeType>application/vnd.etsi.tsl+xml</MimeType></tsl:OtherInformation>"
			+ "</tsl:AdditionalInformation></tsl:OtherTSLPointer></tsl:PointersToOtherTSL>"
			+ "<tsl:ListIssueDateTime>2024-01-01T00:00:00Z</tsl:ListIssueDateTime>"
			+ "<tsl:NextUpdate><tsl:dateTime>2024-07-01T00:00:00Z</tsl:dateTime></tsl:NextUpdate></tsl:SchemeInformation>"
			+ "<tsl:TrustServiceProviderList><tsl:TrustServiceProvider><tsl:TSPInformation>"
			+ "<tsl:TSPName><tsl:Name xml:lang=\"en\">Example CA</tsl:Name></tsl:TSPName></tsl:TSPInformation>"
			+ "<tsl:TSPServices><tsl:TSPService><tsl:ServiceInformation>"
			+ "<tsl:ServiceTypeIdentifier>http://uri.etsi.org/TrstSvc/Svctype/CA/QC</tsl:ServiceTypeIdentifier>"
			+ "<tsl:ServiceDigitalIdentity><tsl:DigitalId><tsl:X509SubjectName>CN=CA</tsl:X509SubjectName></tsl:DigitalId>"
			+ "<tsl:DigitalId><tsl:X509Certificate>" + CERT + "</tsl:X509Certificate></tsl:DigitalId></tsl:ServiceDigitalIdentity>"
			+ "<tsl:ServiceStatus>http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/granted</tsl:ServiceStatus>"
			+ "<tsl:StatusStartingTime>2016-07-01T00:00:00Z</tsl:StatusStartingTime>"
			+ "<tsl:ServiceSupplyPoints><tsl:ServiceSupplyPoint> http://example.org/crl </tsl:ServiceSupplyPoint></tsl:ServiceSupplyPoints>"
			+ "</tsl:ServiceInformation><tsl:ServiceHistory><tsl:ServiceHistoryInstance>"
			+ "<tsl:ServiceStatus>http://uri.etsi.org/TrstSvc/TrustedList/Svcstatus/undersupervision</tsl:ServiceStatus>"
			+ "<tsl:StatusStartingTime>2010-01-01T00:00:00Z</tsl:StatusStartingTime></tsl:ServiceHistoryInstance>"
			+ "</tsl:ServiceHistory></tsl:TSPService></tsl:TSPServices></tsl:TrustServiceProvider>"
			+ "</tsl:TrustServiceProviderList></tsl:TrustServiceStatusList>";

	private static TrustStatusList read(String xml) throws XmlException {
		Document document = new XMLDecoder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return TrustStatusList.fromDocument(document);
	}

	@Test
	public void listOfOneProviderAndOneServiceGivesTheServiceCertificate() throws Exception {
		TrustStatusList list = read(LIST);
		TrustServiceProvider provider = list.getProviderList().getProviders().get(0);
		assertEquals("Example CA", provider.getInformation().getName().getValues().get("en"));
		TrustService service = provider.getServices().getServiceList().get(0);
		ServiceInformation info = service.getServiceInformation();
		assertEquals(CERT, info.getDigitalIdentity().getDigitalId().getCertificateText());
		assertEquals("2016-07-01T00:00:00Z", info.getStatusStartingTime().getValue());
		assertEquals("http://example.org/crl", info.getSupplyPoints().getItems().get(0).getValue());
		ServiceHistoryInstance past = service.getServiceHistory().getInstances().get(0);
		assertNull(past.getDigitalIdentity());
		assertEquals("2010-01-01T00:00:00Z", past.getStatusStartingTime().getValue());
	}

	@Test
	public void schemeInformationGivesPointersNamesAndDates() throws Exception {
		SchemeInformation scheme = read(LIST).getSchemeInformation();
		assertEquals("42", scheme.getSequenceNumber());
		assertEquals("Ministerstwo", scheme.getSchemeOperatorName().getValues().get("pl"));
		assertEquals("2024-07-01T00:00:00Z", scheme.getNextUpdate().get(0));
		OtherTslPointer pointer = scheme.getPointersToOtherTsl().get(0);
		assertEquals("https://example.org/pl.xml", pointer.getTslLocation());
		assertEquals(3, pointer.getAdditionalInformation().size());
		assertNull(pointer.getAdditionalInformation().get(0).getSidebar());
		assertEquals("PL", pointer.getAdditionalInformation().get(1).getSidebar().getText());
		assertEquals("application/vnd.etsi.tsl+xml", pointer.getAdditionalInformation().get(2).getInformationEntry().getText());
	}

	@Test(expected = XmlException.class)
	public void listWithoutSchemeInformationIsRefused() throws Exception {
		read("<TrustServiceStatusList xmlns=\"http://uri.etsi.org/02231/v2#\"/>");
	}

	@Test(expected = XmlException.class)
	public void otherDocumentIsRefused() throws Exception {
		read("<Feed/>");
	}
}
