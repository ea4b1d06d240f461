package org.mozilla.jss.c;

import java.io.IOException;
import java.io.OutputStream;

import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.T;
import org.mozilla.jss.asn1.ac;
import org.mozilla.jss.asn1.ad;
import org.mozilla.jss.asn1.ai;
import org.mozilla.jss.asn1.ay;

import pl.com.galmelix.attribute.AuthenticatedAttribute;
import pl.com.galmelix.util.html.HTMLBuilder;
import pl.com.galmelix.util.html.HTMLTableAttributes;
import pl.com.galmelix.util.html.HTMLTextAttributes;

public class u implements org.mozilla.jss.asn1.j {
    private static final ay g;
    static final ai i;
    private static final String[] j;

    private boolean h;
    private ay a;
    private ac b;
    private c c;
    private ac d_2;
    private ac e;
    private ac f;

    public boolean a_4() {
        return h;
    }

    private static void a(Object o) {
        if (o == null) {
            throw new IllegalArgumentException();
        }
    }

    public ay b() {
        return a;
    }

    public ac c() {
        return b;
    }

    public c d() {
        return c;
    }

    public ac e() {
        return d_2;
    }

    public void a(ac authAttributes) {
        this.d_2 = authAttributes;
    }

    public boolean f() {
        return d_2 != null;
    }

    public ac g() {
        return e;
    }

    public void b(ac unauthAttributes) {
        this.e = unauthAttributes;
    }

    public boolean h() {
        return e != null;
    }

    public ac i() {
        return f;
    }

    public void c(ac attributes) {
        for (int i = 0; i < attributes.a_4(); i++) {
            org.mozilla.jss.asn1.j next = attributes.a(i);
            if (!(next instanceof w)) {
                throw new IllegalArgumentException();
            }
        }
        this.f = attributes;
    }

    public u(ac issuer, c digestAlgorithm, ac authAttributes, ac unauthAttributes, ac attributes) {
        this.h = false;
        this.a = g;
        if (issuer == null) {
            issuer = new ac();
        }
        this.b = issuer;
        a(digestAlgorithm);
        this.c = digestAlgorithm;
        this.h = digestAlgorithm.a_4();
        this.d_2 = authAttributes;
        this.e = unauthAttributes;
        if (attributes == null) {
            attributes = new ac();
        }
        this.f = attributes;
    }

    public u(ay version, ac issuer, c digestAlgorithm, ac authAttributes, ac unauthAttributes, ac attributes) {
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
        for (int i = 0; i < attributes.a_4(); i++) {
            ((w) attributes.a(i)).a(this);
        }
    }

    @Override
    public ai a_3() {
        return i;
    }

    @Override
    public void a(OutputStream ostream) throws IOException {
        a(a_3(), ostream);
    }

    @Override
    public void a(ai tag, OutputStream ostream) throws IOException {
        ad seq = new ad();
        seq.a(a);
        seq.a(b);
        seq.a(c);
        if (this.d_2 != null) {
            seq.a(new ai(0L), this.d_2);
        }
        if (this.e != null) {
            seq.a(new ai(1L), this.e);
        }
        seq.a(f);
        seq.a(tag, ostream);
    }

    public void a(HTMLBuilder rb) throws InvalidBERException {

        rb.openTABLE(new HTMLTableAttributes(1, j[4], null));
        rb.openTR();

        rb.addTD(j[6], new HTMLTextAttributes(true));
        rb.addTD(a.toString());
        rb.closeTR();

        if (c.b().equals(new T(j[5]))) {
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

        for (int i = 0; d_2 != null && i < d_2.a_4(); i++) {

            AuthenticatedAttribute pkcs9Att = (AuthenticatedAttribute) d_2.a(i);

            if (pkcs9Att.getValue() == null)
                continue;

            rb.openTR();
            rb.addTD(j[7], new HTMLTextAttributes(true));
            rb.openTD();
            pkcs9Att.getValue().e().a(rb);
            rb.closeTD();
            rb.closeTR();
        }

        org.mozilla.jss.asn1.j att = null;
        for (int i = 0; att != null || i < f.a_4(); ) {

            if (att == null) {
                att = f.a(i++);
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
