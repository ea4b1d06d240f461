/*
 * Decodes a PKCS #7 SignedData SEQUENCE in one pass. The constructor lays out six element
 * templates in field order, and decode runs them and hands the decoded values to the u constructor
 * by position. The indices used in decode must therefore match the order of the addElement calls.
 */
package org.mozilla.jss.c;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.jss.asn1.ANY;
import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;

import pl.com.galmelix.asn1.CertificateChoices;
import pl.com.galmelix.asn1.SequenceTemplate;

/**
 * Decodes a PKCS #7 SignedData into a {@link u}: certificates as
 * {@link CertificateChoices}, CRLs as ANY, signer infos as {@link w}.
 */
public class SignedDataTemplate extends SequenceTemplate {

	public SignedDataTemplate() {
		seqt.addElement(INTEGER.getTemplate());
		seqt.addElement(new SET.OF_Template(AlgorithmIdentifier.getTemplate()));
		seqt.addElement(c.g());
		// Certificates [0] and CRLs [1] are the two optional fields. When one is absent, the JSS
		// sequence template leaves null in its slot (positions 3 and 4), so u receives null rather
		// than an empty SET.
		seqt.addOptionalElement(new Tag(0), new SET.OF_Template(CertificateChoices.getTemplate()));
		seqt.addOptionalElement(new Tag(1), new SET.OF_Template(ANY.getTemplate()));
		seqt.addElement(new SET.OF_Template(w.getTemplate()));
	}

	@Override
	public ASN1Value decode(Tag tag, InputStream in) throws IOException, InvalidBERException {
		SEQUENCE seq = (SEQUENCE) seqt.decode(tag, in);
		// The casts depend on the template order above; element 2 is a c because c.g() returns c's
		// own ContentInfo template.
		return new u((INTEGER) seq.elementAt(0), (SET) seq.elementAt(1), (c) seq.elementAt(2),
				(SET) seq.elementAt(3), (SET) seq.elementAt(4), (SET) seq.elementAt(5));
	}
}
