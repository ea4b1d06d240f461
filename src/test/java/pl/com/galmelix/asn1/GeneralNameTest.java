/*
 * Wraps a name read from the shared test certificate in GeneralName choice 4, then requires that
 * it decodes back to type 4 and re-encodes identically.
 */
package pl.com.galmelix.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.d.a.a;

public class GeneralNameTest {

	@Test
	public void directoryNameIsExplicitlyTagged() throws Exception {
		a cert = (a) ASN1Util.decode(a.f(), CertificateChoicesTest.CERT);
		byte[] der = ASN1Util.encode(new GeneralName(4, cert.e().d()));
		// 0xA4 is context class, constructed, tag 4, which is the explicit tag wrapped around the
		// name.
		assertEquals((byte) 0xA4, der[0]);
		GeneralName name = (GeneralName) ASN1Util.decode(GeneralName.getTemplate(), der);
		assertEquals(4, name.getType());
		assertArrayEquals(der, ASN1Util.encode(name));
	}
}
