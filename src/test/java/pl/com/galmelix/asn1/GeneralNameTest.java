package pl.com.galmelix.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.d.a.a;
import org.mozilla.jss.d.c.l;

public class GeneralNameTest {

	@Test
	public void readsUriOfSubjectAltName() throws Exception {
		a cert = (a) ASN1Util.decode(a.f(), CertificateChoicesTest.CERT);
		byte[] san = cert.e().b(new OBJECT_IDENTIFIER("2.5.29.17")).getExtnValue().toByteArray();
		SEQUENCE names = (SEQUENCE) ASN1Util.decode(new SEQUENCE.OF_Template(GeneralName.getTemplate()), san);
		GeneralName name = (GeneralName) names.elementAt(0);
		assertEquals(6, name.getType());
		assertEquals("http://tsa.example.test/a", name.getValue().toString());
	}

	@Test
	public void directoryNameIsExplicitlyTagged() throws Exception {
		a cert = (a) ASN1Util.decode(a.f(), CertificateChoicesTest.CERT);
		byte[] der = ASN1Util.encode(new GeneralName(4, cert.e().d()));
		assertEquals((byte) 0xA4, der[0]);
		GeneralName name = (GeneralName) ASN1Util.decode(GeneralName.getTemplate(), der);
		assertEquals(4, name.getType());
		assertEquals("Test Signer", ((l) name.getValue()).h());
		assertArrayEquals(der, ASN1Util.encode(name));
	}
}
