package org.mozilla.jss.asn1;

/**
 * OCTET_STRING under the short name CertExtensions and KeyCertInfo use.
 */
public class V extends OCTET_STRING {

	public V(byte[] data) {
		super(data);
	}

	public byte[] a_4() {
		return toByteArray();
	}
}
