package pl.com.galmelix.crypto.library.helper;

import java.awt.Color;
import java.awt.Font;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.JLabel;
import javax.swing.tree.DefaultTreeModel;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.common.utils.EncodingUtils;
import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.library.c.MessageManagerLib;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.xml.model.XmlSignedInfo;
import pl.com.galmelix.xml.model.XmlSignatureGroup;
import pl.com.galmelix.xml.model.XmlGroupReference;
import pl.com.galmelix.xml.model.XmlSignatureProperty;
import pl.com.galmelix.xml.model.XmlSignatureList;
import pl.com.galmelix.xml.model.XmlReferenceEntry;
import pl.com.galmelix.xml.model.XmlSignatureRef;
import pl.com.galmelix.xml.model.XmlSignatureNode;
import pl.com.galmelix.xml.model.XmlSignatureTree;
import pl.com.galmelix.xml.model.XmlDocumentNode;
import pl.com.galmelix.xml.model.XmlDocumentEntry;
import pl.com.galmelix.xml.model.XmlSignaturePart;
import pl.com.galmelix.xml.model.properties.XmlPropertiesReference;
import pl.com.galmelix.xml.model.info.XmlSignatureInfo;
import pl.com.galmelix.xml.model.info.XmlPropertyValue;
import pl.com.galmelix.xml.model.info.XmlSignatureInfoSet;
import pl.com.galmelix.xml.model.refs.XmlRefData;

/**
 * Klasa narzędziowa udostępniająca metody przydatne podczas budowania modelu drzewa do prezentacji 
 * informacji o podpisach.
 */
public class Utils {
    private static final String[] STRINGS;

    static {
        String[] strings = new String[68];
        int count = decodeStrings(strings, 0, "", '\u0005', 93);
        decodeStrings(strings, count, "", '\u001c', 30);
        STRINGS = strings;
    }

    public Utils() {
    }

    /**
     * Odszyfrowuje blok napisów; po każdym fragmencie następuje znak z długością kolejnego.
     */
    private static int decodeStrings(String[] strings, int count, String data, int firstLength, int key) {
        int length = firstLength;
        int index = -1;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + length).toCharArray();
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ (key ^ maskFor(position)));
                position++;
            } while (position < chars.length);
            strings[count++] = new String(chars).intern();
            index += length;
            if (index >= data.length()) {
                return count;
            }
            length = data.charAt(index);
        }
    }

    private static int maskFor(int position) {
        switch (position % 7) {
            case 0:
                return 69;
            case 1:
                return 62;
            case 2:
                return 70;
            case 3:
                return 22;
            case 4:
                return 79;
            case 5:
                return 45;
            default:
                return 38;
        }
    }

    public static DefaultTreeModel buildTreeModel(XmlSignatureTree tree, Color nodeColor) throws URISyntaxException {
        
        JLabel label = null;
    
        label = new JLabel();
        label.setText(MessageManagerLib.getMessage(STRINGS[49]));
        label.setOpaque(true);
        label.setIcon(IconLoader.getIcon(STRINGS[35]));
        label.setBackground(nodeColor);

        XmlSignatureNode[] signatureNodes = tree.getSignatureNodes();

        XmlDocumentNode[] documentNodes = tree.getDocumentNodes();
        
        XmlSignatureInfoSet[] signatureInfos = tree.getSignatureInfoSets();
        
        XmlSignatureProperty[] signatureProperties = tree.getSignatureProperties();
        
        List signatureLists = tree.getSignatureLists();
        
        List signatureGroups = tree.getSignatureGroups();

        String srodek;

        TaskListTreeNode papa = new TaskListTreeNode(label);

        for (int i = 0; i < signatureNodes.length;i++) {

            XmlSignatureNode signatureNode =  signatureNodes[i];

            label = new JLabel();
            label.setText(MessageManagerLib.getMessage(STRINGS[63]));
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode nodeTitle = new TaskListTreeNode(label);

            papa.add(nodeTitle);

            for (int j = 0; j < signatureNode.getSignatureParts().length; j++) {

                XmlSignaturePart signaturePart =  signatureNode.getSignatureParts()[j];

                label = new JLabel();

                if (signaturePart.getCertificate().getError() == null) {
                    String name = signaturePart.getCertificate().getValue().getName();

                    String icon = name.substring(name.length() - 3, name.length());
                    srodek = name;

                    label.setText(name);
                    label.setIcon(IconLoader.getIcon(icon));

                } else {
                    srodek = MessageManagerLib.getMessage(STRINGS[45]);
                    label.setText(srodek);
                }
                
                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode zlozony = new TaskListTreeNode(label);

                zlozony.setDescription(srodek);

                zlozony.setSignaturePart(signatureNode, signaturePart);
                
                nodeTitle.add(zlozony);
            }

            for (int j = 0; j < signatureNode.getPropertiesReferences().length; j++) {

                XmlPropertiesReference osobistyRef =  signatureNode.getPropertiesReferences()[j];

                String napis = MessageManagerLib.getMessage(STRINGS[50]);

                String opis = napis + STRINGS[54];

                if (osobistyRef.getProperties().getKeyInfo() == null) {

                    XmlSignedInfo resultSigned =  osobistyRef.getProperties().getValue().getSignedInfo();

                    label = new JLabel();

                    if (resultSigned.getError() == null) {
                        String podpis = resultSigned.getValue().getName();

                        opis = opis + MessageManagerLib.getMessage(STRINGS[64]) + podpis;

                        srodek = podpis;

                    } else {
                        srodek = MessageManagerLib.getMessage(STRINGS[60]);
                        opis = opis + srodek;
                    }
                    
                    label.setText(opis);


                } else {
                    srodek = MessageManagerLib.getMessage(STRINGS[66]);

                    label = new JLabel();

                    if (osobistyRef.getProperties().getKeyInfo().getError() != null) {
                        opis = opis + MessageManagerLib.getMessage(STRINGS[52]);

                    } else {
                        String podpis = osobistyRef.getProperties().getKeyInfo().getValue().getName();
                        podpis = podpis + MessageManagerLib.getMessage(STRINGS[14]);

                        srodek = podpis;

                        opis = opis + podpis;
                    }

                    label.setText(opis);
                }

                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode zlozony = new TaskListTreeNode(label);

                zlozony.setDescription(srodek);

                zlozony.setPropertiesReference(signatureNode, osobistyRef);

                nodeTitle.add(zlozony);
            }

            for (int j = 0; j < signatureNode.getRefData().length; j++) {

                XmlRefData pom =  signatureNode.getRefData()[j];

                String opis = MessageManagerLib.getMessage(STRINGS[42]) +
                 STRINGS[17];

                label = new JLabel();

                if (pom.getContent().getError() != null) {

                    opis = opis + MessageManagerLib.getMessage(STRINGS[7]);
                    srodek = MessageManagerLib.getMessage(STRINGS[60]);

                } else {

                    String podpis = pom.getContent().getValue().getName();
                    opis = opis + podpis;

                    srodek = podpis;

                }
                
                label.setText(opis);
                
                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode zlozony = new TaskListTreeNode(label);

                zlozony.setDescription(srodek);

                zlozony.setRefData(signatureNode, pom);

                nodeTitle.add(zlozony);
            }
        }

        for (int i = 0; i < documentNodes.length; i++) {

            XmlDocumentNode splitDocumentNode =  documentNodes[i];

            label = new JLabel();

            label.setText(MessageManagerLib.getMessage(STRINGS[24]));
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode documents = new TaskListTreeNode(label);

            papa.add(documents);

            for (int j = 0; j< splitDocumentNode.getEntries().length; j++) {

                XmlDocumentEntry entry =  splitDocumentNode.getEntries()[j];

                label = new JLabel();

                if (entry.getDataObject().getError() == null) {
                    String opis = entry.getDataObject().getValue().getLocation();
                    opis = EncodingUtils.decode(opis);
                    int lastslashindex = opis.lastIndexOf("");
                    if (lastslashindex == -1) {
                        lastslashindex = 0;
                    }

                    String rozszerzenie = opis.substring(lastslashindex, opis.length());
                    srodek = opis;

                    label.setText(opis);
                    label.setIcon(IconLoader.getIcon(rozszerzenie));

                } else {
                    srodek = MessageManagerLib.getMessage(STRINGS[60]);
                    label.setText(srodek);
                }

                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode zlozony = new TaskListTreeNode(label);

                zlozony.setDescription(srodek);

                zlozony.setDocumentEntry(splitDocumentNode, entry);

                XmlSignatureRef[] refs = entry.getSignatureRefs();

                documents.add(zlozony);

                for(XmlSignatureRef ref : refs) {

                    String opis = ref.getTarget().getId() + STRINGS[17]
                    + MessageManagerLib.getMessage(STRINGS[3])+ ref.getPosition();
                    JLabel zlozony2 = new JLabel(opis);
                    zlozony2.setOpaque(true);
                    zlozony2.setBackground(nodeColor);

                    TaskListTreeNode podglądLeaf = new TaskListTreeNode(zlozony2);
                    podglądLeaf.setSignatureRef(splitDocumentNode, entry, ref);
                    podglądLeaf.setDescription(srodek);

                    zlozony.add(podglądLeaf);
                }
            }
        }

        for (int i = 0; i < signatureInfos.length; i++) {

            XmlSignatureInfoSet necked =  signatureInfos[i];

            label = new JLabel();

            label.setText(STRINGS[11]);
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode node2 = new TaskListTreeNode(label);

            papa.add(node2);

            for (int j = 0;j< necked.getProperties().length; j++) {

                XmlSignatureInfo property =  necked.getProperties()[j];

                label = new JLabel();

                String opis = STRINGS[39];

                if (property.getObjectData().getError() == null) {

                    String podpis = property.getObjectData().getValue().getName();

                    String icon = podpis.substring(podpis.length() - 3, podpis.length());
                    srodek = podpis;

                    label.setText(opis + podpis);
                    label.setIcon(IconLoader.getIcon(icon));

                } else {

                    srodek = STRINGS[57];
                    label.setText(opis + srodek);

                }

                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode sprawa4 = new TaskListTreeNode(label);
                sprawa4.setDescription(srodek);
                sprawa4.setSignatureInfo(necked, property);

                node2.add(sprawa4);

            }

            for (int j = 0; j< necked.getValues().length; j++) {

                XmlPropertyValue value =  necked.getValues()[j];

                label = new JLabel();

                String opis = STRINGS[12];

                if (value.getContent().getError() == null) {

                    String podpis = value.getContent().getValue().getName();
                    String icon = podpis.substring(podpis.length() - 3, podpis.length());
                    srodek = podpis;

                    label.setText(opis + podpis);
                    label.setIcon(IconLoader.getIcon(icon));

                } else {
                    srodek = STRINGS[9];
                    label.setText(opis + srodek);
                }
                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode sprawa5 = new TaskListTreeNode(label);
                sprawa5.setDescription(srodek);
                sprawa5.setPropertyValue(necked, value);

                node2.add(sprawa5);

            }
        }

        
        for (int i = 0; i < signatureProperties.length; i++) {
            
            XmlSignatureProperty pom =  signatureProperties[i];

            label = new JLabel();

            label.setText(STRINGS[31]);
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode sprawa6 = new TaskListTreeNode(label);

            papa.add(sprawa6);

            label = new JLabel();

            label.setText(STRINGS[32]);
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode child2 = new TaskListTreeNode(label);
            child2.setSignatureProperty(pom, pom.getProperty());

            sprawa6.add(child2);
        }

        for(Object object7 : signatureLists) {

            XmlSignatureList pattern2 = (XmlSignatureList)object7;

            label = new JLabel();
            label.setText(STRINGS[23]);
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode papa2 = new TaskListTreeNode(label);

            papa.add(papa2);

            for (int j = 0; j < pattern2.getEntries().size(); j++) {
                
                XmlReferenceEntry referenc = pattern2.getEntries().get(j);

                label = new JLabel();
                String query = STRINGS[18];

                if (referenc.getCertificateInfo().getError() == null) {
                    String podpis = referenc.getCertificateInfo().getValue().getName();
                    String icon = podpis.substring(podpis.length() - 3, podpis.length());
                    srodek = podpis;

                    label.setText(query + podpis);
                    label.setIcon(IconLoader.getIcon(icon));

                } else {
                    srodek = STRINGS[9];
                    label.setText(query + srodek);
                }

                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode there1 = new TaskListTreeNode(label);
                there1.setDescription(srodek);
                there1.setReferenceEntry(pattern2, referenc);

                papa2.add(there1);
            }
        }

        for(Object object8 : signatureGroups) {

            XmlSignatureGroup daddy = (XmlSignatureGroup)object8;

            label = new JLabel();

            label.setText(STRINGS[58]);
            label.setOpaque(true);
            label.setBackground(nodeColor);

            TaskListTreeNode documents_r = new TaskListTreeNode(label);

            papa.add(documents_r);

            for (int j= 0;j < daddy.getReferences().size(); j++){
                
                XmlGroupReference reference = daddy.getReferences().get(j);

                label = new JLabel();

                String query = STRINGS[67];

                if (reference.getDocumentInfo().getError() != null) {

                    srodek = STRINGS[9];
                    label.setText(query + srodek);

                } else {

                    String name = reference.getDocumentInfo().getValue().getName();
                    String icon = name.substring(name.length() - 3, name.length());
                    label.setText(query + name);
                    label.setIcon(IconLoader.getIcon(icon));
                    srodek = name;
                }

                label.setOpaque(true);
                label.setBackground(nodeColor);

                TaskListTreeNode node_ref = new TaskListTreeNode(label);
                node_ref.setDescription(srodek);
                node_ref.setGroupReference(daddy, reference);
                documents_r.add(node_ref);
            }
        }

        DefaultTreeModel model = null;
        model = new DefaultTreeModel(papa);
        return model;
    }

    public static void makeBold(JLabel label) {

        Font newFont = label.getFont().deriveFont(Font.BOLD);
        label.setFont(newFont);
        label.setText(label.getText());
        label.revalidate();
    }

    public static void makePlain(JLabel label) {
        Font nextFont = label.getFont();

        Font newFont = nextFont.deriveFont(Font.PLAIN);
        label.setFont(newFont);
        label.setText(label.getText());
        label.revalidate();
    }

    public static void darken(JLabel nodelabel) {
        int red = nodelabel.getBackground().getRed() - 55;

        if (red < 0) {
            red = 0;
        }

        int green = nodelabel.getBackground().getGreen() - 55;

        if (green < 0) {
            green = 0;
        }

        int blue = nodelabel.getBackground().getBlue() - 55;

        if (blue < 0) {
            blue = 0;
        }

        Color color = null;
        color = new Color(red, green, blue);
        nodelabel.setBackground(color);
    }

    public static void makeRed(JLabel label) {
        label.setForeground(Color.RED);
    }

    public static void makeGreen(JLabel label) {
        int red = Color.GREEN.getRed() - 55;

        if (red < 0) {
            red = 0;
        }

        int green = Color.GREEN.getGreen() - 55;

        if (green < 0) {
            green = 0;
        }

        int blue = Color.GREEN.getBlue() - 55;

        if (blue < 0) {
            blue = 0;
        }

        Color green55 = new Color(red, green, blue);
        label.setForeground(green55);
        label.setForeground(Color.GREEN);
    }

    public static void makeNodeBold(TaskListTreeNode node) {
        JLabel nodecontent = (JLabel)node.getUserObject();

        JLabel newnodecontent = new JLabel();
        newnodecontent.setIcon(nodecontent.getIcon());

        Font newFont = newnodecontent.getFont().deriveFont(Font.BOLD);
        newnodecontent.setFont(newFont);
        newnodecontent.setText(nodecontent.getText());
        newnodecontent.setOpaque(true);

        node.setUserObject(newnodecontent);
    }

    public static String describe(SignatureWrapper podpis) {

        String title = STRINGS[48];

        String item = title + STRINGS[19] + MessageManagerLib.getMessage(STRINGS[1]) +
        STRINGS[22];

        if (podpis.getSignatureBuffer() != null) {

            item = item + MessageManagerLib.getMessage(STRINGS[30]);

        } else {

            URI uri = podpis.getSignatureFile();

            String link = "";

            if (uri.getScheme() != null && !uri.getScheme().equalsIgnoreCase(STRINGS[33])) {

                link = uri.toString();

            } else {
                link = podpis.getSignatureFile().getPath();

                if (link.startsWith("")) {
                    link = link.substring(1, link.length());
                }
            }

            item = item + link;
        
            item = item + STRINGS[44] + podpis.getSignatureElement();
        }

        item = item + STRINGS[43];

        if (podpis.getSigningCertificate() != null) {

            item = item + STRINGS[53] + MessageManagerLib.getMessage(STRINGS[41]) + STRINGS[0] + podpis.getCertificateSubject();
            item = item + STRINGS[36];

            if (podpis.getSigningCertificate().getCertificateType() == SupportedCertificateType.NON_DETERMINED ||
                    podpis.getSigningCertificate().getCertificateType() == SupportedCertificateType.QUALIFIED_NON_CONFIRMED)

                item = item + STRINGS[62] + MessageManagerLib.getMessage(STRINGS[47]) + STRINGS[28];

            else if (podpis.getSigningCertificate().getCertificateType() == SupportedCertificateType.NONQUALIFIED)

                item = item + STRINGS[13] + MessageManagerLib.getMessage(STRINGS[16]) + STRINGS[15];

            else if (podpis.getSigningCertificate().getCertificateType() == SupportedCertificateType.NONQUALIFIED_OSOBISTY)

                item = item + STRINGS[4] + MessageManagerLib.getMessage(STRINGS[2]) + STRINGS[15];

            else if (podpis.getSigningCertificate().getCertificateType() == SupportedCertificateType.QUALIFIED)

                item = item + STRINGS[65] + MessageManagerLib.getMessage(STRINGS[29]) + STRINGS[15];

            else

                item = item + STRINGS[37] + MessageManagerLib.getMessage(STRINGS[5]) + STRINGS[15];

            item = item + STRINGS[10];
        }

        if (podpis.getSigningTime() != null) {

            item = item + STRINGS[34] + MessageManagerLib.getMessage(STRINGS[51]) + STRINGS[26];

            item = item + DateFormatter.format(podpis.getSigningTime());
            item = item + STRINGS[56];
        }

        TimeStampWrapper timestamp = podpis.getArchiveTimeStamp();

        if (timestamp != null) {

            item = item + STRINGS[36] +
            MessageManagerLib.getMessage(STRINGS[27]) + STRINGS[38] +
            DateFormatter.format(timestamp.getTimeStampTime());
            item = item + STRINGS[56];
        }

        item = item + STRINGS[36] +
        MessageManagerLib.getMessage(STRINGS[61]) + STRINGS[46];

        if (podpis.getSignatureTimeStamp() != null)

            item = item +
            DateFormatter.format(podpis.getSignatureTimeStamp().getTimeStampTime());
        else

            item = item + MessageManagerLib.getMessage(STRINGS[20]);

        for(Object object : podpis.getReferenceWrappers()) {

            ReferenceWrapper reference = (ReferenceWrapper) object;

            item = item + STRINGS[56];
            item = item + STRINGS[36] +
            MessageManagerLib.getMessage(STRINGS[8]) +
            STRINGS[46];

            if (reference.isDataInside())
                item = item + MessageManagerLib.getMessage(STRINGS[59]);
            else if (reference.getDataKey() == null)

                item = item + MessageManagerLib.getMessage(STRINGS[25]);
            else

                item = item + reference.getDataKey();
        }

        item = item + STRINGS[6];

        return item;
    }

    public static String readManifestAttribute(Class myclass) {

        String result = "";

        CodeSource codeSource = myclass.getProtectionDomain().getCodeSource();

        URL jar = codeSource.getLocation();

        try {

            URL jarurl = new URL(STRINGS[21] + jar.toString() + STRINGS[40]);

            JarURLConnection jarConnection = (JarURLConnection)jarurl.openConnection();

            Manifest manifest = jarConnection.getManifest();

            Attributes attributes = manifest.getMainAttributes();

            String mydata = attributes.getValue(STRINGS[55]);
            result = mydata;
        } catch (Exception any) {
            // brak manifestu lub atrybutu: zwracany jest pusty napis
        }

        return result;
    }
}
