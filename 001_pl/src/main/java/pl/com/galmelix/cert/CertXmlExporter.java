package pl.com.galmelix.cert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.mozilla.jss.asn1.InvalidBERException;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.com.galmelix.crypto.common.utils.ByteUtil;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.xml.XmlBuilder;

public class CertXmlExporter {

    private List<CertRecord> certs = new ArrayList<CertRecord>();

    /**
     * Adds certificate
     */
    public void addCert(CertRecord cert) {
        this.certs.add(cert);
    }

    /**
     * Returns xml with certificate data
     */
    public String toXml() throws ParserConfigurationException, UnsupportedEncodingException, TransformerException, DOMException, ProviderException, InvalidBERException {
        String[] r = CodedEngineException.getMessages();
        XmlBuilder xml = new XmlBuilder(strings[5]);
        for (CertRecord cert : this.certs) {
            KeyCertInfo certInfo = cert.getCertInfo();
            Document document = xml.getDocument();
            Element e = document.createElement(strings[11]);
            e.appendChild(xml.createTextElement(strings[0], certInfo.getCertDecoded().getTbsCertificate().getSubject().asString()));
            e.appendChild(xml.createTextElement(strings[4], certInfo.getCertDecoded().getTbsCertificate().getIssuer().asString()));
            e.appendChild(xml.createTextElement(strings[10], certInfo.getSerial()));
            e.appendChild(xml.createTextElement(strings[3], certInfo.getKeyUsage()));
            e.appendChild(xml.createTextElement(strings[9], ByteUtil.format(certInfo.getValidityNotBefore())));
            e.appendChild(xml.createTextElement(strings[7], ByteUtil.format(certInfo.getValidityNotAfter())));
            // konwertuje binarną postać certyfikatu na postać zakodowaną base 64

            e.appendChild(xml.createTextElement(strings[6], (new PublicProvider()).binToB64(certInfo.getCert())));
            e.appendChild(xml.createTextElement(strings[8], certInfo.getModuleSerialNumber()));
            e.appendChild(xml.createTextElement(strings[2], Boolean.toString(cert.isEnabled())));
            e.appendChild(xml.createTextElement(strings[1], cert.getNote()));
            if (r == null)
                break;
            xml.addElement(e);
        }
        return xml.toXmlString();
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 93;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is masked with the part key and a position-dependent value
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 74;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart)
                break;
            // switch to the second encoded part
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            position = -1;
            key = 40;
            lastPart = true;
        }
        strings = decoded;
    }
}
