package org.mozilla.jss.c;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.ASN1Value;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.asn1.Tag;
import org.mozilla.jss.asn1.ad;
import org.mozilla.jss.asn1.ay;

import pl.com.galmelix.asn1.CertificateChoices;
import pl.com.galmelix.util.html.HTMLBuilder;
import pl.com.galmelix.util.html.HTMLTableAttributes;
import pl.com.galmelix.util.html.HTMLTextAttributes;

public class u implements ASN1Value {
    private static final INTEGER g;
    static final Tag i;
    private static final String[] j;

    private boolean h;
    private INTEGER a;
    private SET b;
    private c c;
    private SET d_2;
    private SET e;
    private SET f;

    public boolean a_4() {
        return h;
    }

    private static void a(Object o) {
        if (o == null) {
            throw new IllegalArgumentException();
        }
    }

    public INTEGER b() {
        return a;
    }

    public SET c() {
        return b;
    }

    public c d() {
        return c;
    }

    public SET e() {
        return d_2;
    }

    public void a(SET authAttributes) {
        this.d_2 = authAttributes;
    }

    public boolean f() {
        return d_2 != null;
    }

    public SET g() {
        return e;
    }

    public void b(SET unauthAttributes) {
        this.e = unauthAttributes;
    }

    public boolean h() {
        return e != null;
    }

    public SET i() {
        return f;
    }

    public void c(SET attributes) {
        for (int i = 0; i < attributes.size(); i++) {
            ASN1Value next = attributes.elementAt(i);
            if (!(next instanceof w)) {
                throw new IllegalArgumentException();
            }
        }
        this.f = attributes;
    }

    public u(SET issuer, c digestAlgorithm, SET authAttributes, SET unauthAttributes, SET attributes) {
        this.h = false;
        this.a = g;
        if (issuer == null) {
            issuer = new SET();
        }
        this.b = issuer;
        a(digestAlgorithm);
        this.c = digestAlgorithm;
        this.h = digestAlgorithm.a_4();
        this.d_2 = authAttributes;
        this.e = unauthAttributes;
        if (attributes == null) {
            attributes = new SET();
        }
        this.f = attributes;
    }

    public u(INTEGER version, SET issuer, c digestAlgorithm, SET authAttributes, SET unauthAttributes, SET attributes) {
        this.h = false;
        a(version);
        this.a = version;
        a((Object) issuer);
        this.b = issuer;
        a(digestAlgorithm);
        this.c = digestAlgorithm;
        this.h = digestAlgorithm.a_4();
        this.d_2 = authAttributes;
        this.e = unauthAttributes;
        a((Object) attributes);
        this.f = attributes;
        for (int i = 0; i < attributes.size(); i++) {
            ((w) attributes.elementAt(i)).a(this);
        }
    }

    @Override
    public Tag getTag() {
        return i;
    }

    @Override
    public void encode(OutputStream ostream) throws IOException {
        encode(getTag(), ostream);
    }

    @Override
    public void encode(Tag tag, OutputStream ostream) throws IOException {
        SEQUENCE seq = new SEQUENCE();
        seq.addElement(a);
        seq.addElement(b);
        seq.addElement(c);
        if (this.d_2 != null) {
            seq.addElement(new Tag(0L), this.d_2);
        }
        if (this.e != null) {
            seq.addElement(new Tag(1L), this.e);
        }
        seq.addElement(f);
        seq.encode(tag, ostream);
    }

    public void a(HTMLBuilder rb) throws InvalidBERException {

        rb.openTABLE(new HTMLTableAttributes(1, j[4], null));
        rb.openTR();

        rb.addTD(j[6], new HTMLTextAttributes(true));
        rb.addTD(a.toString());
        rb.closeTR();

        if (c.b().equals(new OBJECT_IDENTIFIER(j[5]))) {
            rb.openTR();
            rb.addTD(j[2], new HTMLTextAttributes(true));

            try {
                c.d();
                rb.addTD(j[1]);
            } catch (Exception e) {
                rb.addTD(j[0]);
            }
            rb.closeTR();
        }

        for (int i = 0; d_2 != null && i < d_2.size(); i++) {

            CertificateChoices pkcs9Att = (CertificateChoices) d_2.elementAt(i);

            if (pkcs9Att.getCertificate() == null)
                continue;

            rb.openTR();
            rb.addTD(j[7], new HTMLTextAttributes(true));
            rb.openTD();
            pkcs9Att.getCertificate().e().a(rb);
            rb.closeTD();
            rb.closeTR();
        }

        ASN1Value att = null;
        for (int i = 0; att != null || i < f.size(); ) {

            if (att == null) {
                att = f.elementAt(i++);
            }
            rb.openTR();
            rb.addTD(j[3], new HTMLTextAttributes(true));
            rb.openTD();

            ((w) att).a(rb);

            rb.closeTD();
            rb.closeTR();
            att = null;
        }
        rb.closeTABLE();
    }

    static {
        // Decodes the string table in two passes with different keys.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0018';
        int pos = -1;
        int key = 52;
        boolean secondPass = false;
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 87;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            pos = -1;
            key = 116;
            secondPass = true;
        }
        j = decoded;
        g = new ay(1L);
        i = ad.e;
    }
}
