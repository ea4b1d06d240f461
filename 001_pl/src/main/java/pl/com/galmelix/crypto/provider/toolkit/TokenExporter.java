/*
 * Serializes one token's description and its certificates, grouped by handle, into an XML byte
 * array. Callers fill the fields through the setters, with both maps keyed by the same handle
 * values, and then call export. Export writes the token fields first, then walks handleNames in
 * ascending key order and looks up each handle's certificate list. All element and attribute names
 * come from the labels table, built once in the static initializer.
 */
package pl.com.galmelix.crypto.provider.toolkit;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.settings.SettingsKeys;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.element2.Body2;
import pl.com.galmelix.xml.element2.Header2;
import pl.com.galmelix.xml.element2.Metadata;
import pl.com.galmelix.xml.element2.XmlRecord;

public class TokenExporter {
    private String slotName;

    /*
     * EXPORTED
     */
    private String model;
    private String tokenLabel = "";
    private String description = "";
    private TokenState status;
    private boolean enabled = true; // not for export
    /**
     * Export uses count, not the size of either map, to decide whether the handle section is
     * written, so a count of 0 with filled maps writes no handles at all.
     */
    private int count = 0;

    public String getTokenLabel() {
        return tokenLabel;
    }

    public void setTokenLabel(String tokenLabel) {
        this.tokenLabel = tokenLabel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /*
     * EXPORTED
     */
    private TreeMap<Long, List<KeyCertInfo>> certificates = new TreeMap<>();
    /**
     * This map drives the export loop, so a handle that appears only in certificates is never
     * written.
     */
    private TreeMap<Long, String> handleNames = new TreeMap<>();

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slot) {
        this.slotName = slot;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public TokenState getStatus() {
        return status;
    }

    public void setStatus(TokenState state) {
        this.status = state;
    }

    /**
     * Returns the live map, so changes a caller makes to it show up in the next export.
     */
    public TreeMap<Long, List<KeyCertInfo>> getCertificates() {
        return certificates;
    }

    /**
     * Replaces the contents rather than the reference: it clears, then copies the entries, and a
     * null argument leaves the map empty. The lists inside are shared with the caller, not copied.
     */
    public void setCertificates(TreeMap<Long, List<KeyCertInfo>> map) {
        this.certificates.clear();

        if (map != null) {
            this.certificates.putAll(map);
        }
    }

    public TreeMap<Long, String> getHandleNames() {
        return handleNames;
    }

    public void setHandleNames(TreeMap<Long, String> map) {
        this.handleNames.clear();

        if (map != null) {
            this.handleNames.putAll(map);
        }
    }

    /**
     * Precondition: status must be set and tokenLabel must be non-null, because export
     * dereferences both.
     */
    public byte[] export(String comment, String profCond)
            throws InvalidBERException {

        XmlWriter xw = new XmlWriter("", labels[9]);
        xw.openElement(SettingsKeys.ROOT_ELEMENT, true);

        /*
         * token
         */

        xw.openElement(labels[13], false);

        xw.writeText(slotName);
        xw.closeElement(labels[2]);

        xw.openElement(labels[4], false);

        xw.writeText(model);
        xw.closeElement(labels[18]);

        xw.openElement(labels[12], false);

        // Trimmed so that whitespace around the stored label does not reach the output.
        xw.writeText(tokenLabel.trim());
        xw.closeElement(labels[8]);

        xw.openElement(labels[7], false);

        xw.writeText(description);
        xw.closeElement(labels[3]);

        xw.openElement(labels[1], false);

        xw.writeText(status.toString());
        xw.closeElement(labels[11]);

        xw.openElement(labels[16], false);

        xw.writeText("" + count);
        xw.closeElement(labels[0]);

        if (count > 0) {
            Iterator<Long> handleIter = handleNames.keySet().iterator();

            xw.openElement(labels[17], true);

            while (handleIter.hasNext()) {
                Long handle = handleIter.next();

                xw.startElement(labels[6]);

                xw.addAttribute(labels[14], handleNames.get(handle).trim());
                xw.endStartTag(false);

                List<KeyCertInfo> certList = certificates.get(handle);

                // A handle with no certificate list still gets its element, which is then left
                // empty.
                if (certList != null) {
                    for (int index = 0; index < certList.size(); index++) {
                        KeyCertInfo info = certList.get(index);
                        XmlRecord xr = new XmlRecord();

                        // If converting the issuer or subject name fails, the exception is printed
                        // and the record is still written with whatever was added before the
                        // failure plus the serial metadata. For example, a failing subject leaves
                        // the issuer body in place.
                        try {
                            xr.add(new Body2(info
                                    .getIssuerName().toText(true)));
                            xr.add(new Header2(info
                                    .getSubjectName().toText(true)));
                        } catch (InvalidBERException e) {
                            e.printStackTrace();
                        }

                        xr.add(new Metadata(info
                                .getSerial()));
                        // Each record is rendered to its own XML string and written as text inside
                        // the handle element.
                        xw.writeText(xr.toXml("", labels[10]));
                    }
                }

                xw.closeElement(labels[5]);
            }

            xw.closeElement(labels[15]);
        }

        xw.closeElement(SettingsKeys.ROOT_ELEMENT);

        byte[] xml = xw.toByteArray();

        // shared guard flag
        if (XmlNodeHolder.getStrings() == null) {
            // When XmlNodeHolder has no strings, a fresh one-element int array is passed to
            // TokenEntry before returning. The XML bytes were already produced and are unaffected.
            TokenEntry.setGuard(new int[1]);
        }

        return xml;
    }

    private static final String[] labels;

    static {
        // The 19 entries come from two encoded blocks read in turn. The first segment of each
        // block has the length held in size, and each later segment's length is the character that
        // follows the previous segment.
        String[] strings = new String[19];
        int stored = 0;
        String data = "";
        int dataLength = data.length();
        char size = '\n';
        int index = -1;
        int key = 12;
        boolean lastPart = false;
        while (true) {
            // Index starts at -1, so the first ++index gives 0. Later, ++index steps past the
            // length character read at the end of the previous segment.
            char[] chars = data.substring(++index, index + size).toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                // Each character is XORed with key ^ mask, where mask cycles through seven fixed
                // values by position modulo 7.
                chars[position] = (char) (chars[position] ^ (key ^ mask));
            } while (++position < chars.length);
            strings[stored++] = new String(chars).intern();
            if ((index += size) < dataLength) {
                size = data.charAt(index);
                continue;
            }
            // Once the first block is used up, the second block is loaded with its own starting
            // length and key. The lastPart flag then ends the loop after that block.
            if (lastPart) {
                break;
            }
            // second encoded block
            data = "";
            dataLength = data.length();
            size = '\t';
            index = -1;
            key = 30;
            lastPart = true;
        }
        labels = strings;
    }
}
