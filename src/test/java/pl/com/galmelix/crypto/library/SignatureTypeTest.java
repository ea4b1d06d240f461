package pl.com.galmelix.crypto.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignatureTypeTest {

	@Test
	public void levelsAreOrdered() {
		assertTrue(SignatureType.PKCS7_C.isParentThan(SignatureType.PKCS7_T));
		assertFalse(SignatureType.PKCS7.isParentThan(SignatureType.PKCS7));
		assertTrue(SignatureType.XAdES_A.hasTimestamp() && SignatureType.XAdES_A.isArchivalForm());
		assertFalse(SignatureType.XAdES_BES.hasTimestamp());
	}

	@Test
	public void typeIsFoundByFormatOrConstantName() {
		assertEquals(SignatureType.PKCS7_T, SignatureType.getFromName("CAdES-T"));
		assertEquals(SignatureType.XAdES_BES, SignatureType.getFromName("xades_bes"));
		assertNull(SignatureType.getFromName("unknown"));
	}
}
