package pl.com.galmelix.asn1.ets;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.Tag;

/**
 * CompleteCertificateRefs (ETSI TS 101 733): SEQUENCE OF OtherCertID.
 */
public class CompleteCertificateRefs implements ASN1Value {

	private final SEQUENCE certIds;

	public CompleteCertificateRefs(SEQUENCE certIds) {
		this.certIds = certIds;
	}

	@Override
	public Tag getTag() {
		return SEQUENCE.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		certIds.encode(out);
	}

	@Override
	public void encode(Tag tag, OutputStream out) throws IOException {
		certIds.encode(tag, out);
	}
}
