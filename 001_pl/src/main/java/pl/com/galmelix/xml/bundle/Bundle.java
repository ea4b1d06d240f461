package pl.com.galmelix.xml.bundle;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.crypto.common.utils.ByteUtil;
import pl.com.galmelix.model.Config;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;

public class Bundle extends XmlNodeHolder {
    public static final String TAG;
    private static final String[] strings2;
    // guard array; the loops below stop after one pass when it is null
    private static XmlNodeHolder[] providers = new XmlNodeHolder[1];
    private Meta meta = null;
    private Info info = null;
    private Summary summary = null;
    private ArrayList items = new ArrayList();
    private ArrayList entries = new ArrayList();
    private Settings2 settings = null;
    private Options options = null;
    private Layout layout = null;
    private Footer footer = null;
    private String attributeValue = null;

    public byte[] toBytes(String namespace, String prefix) {
        XmlWriter x = new XmlWriter(namespace, prefix);
        x.startElement(StringUtil.replace(strings2[12], strings2[0], prefix), true);
        XmlNodeHolder[] nodeHolders = getProviders();
        x.addAttribute(strings2[2], attributeValue);
        x.append(meta.toBytes(namespace + "", prefix));
        x.append(info.toBytes(namespace + "", prefix));
        x.append(summary.toBytes(namespace + "", prefix));
        for (int i = 0; i < this.getItems().length; i++) {
            x.append(this.getItems()[i].toBytes(namespace + "", prefix));
            if (nodeHolders == null) break;
        }
        for (int i = 0; i < this.getEntries().length; i++) {
            x.append(this.getEntries()[i].toBytes(namespace + "", prefix));
            if (nodeHolders == null) break;
        }
        x.append(settings.toBytes(namespace + "", prefix));
        x.append(options.toBytes(namespace + "", prefix));
        x.append(layout.toBytes(namespace + "", prefix));
        x.append(footer.toBytes(namespace + "", prefix));
        x.endElement(strings2[11]);
        return x.toByteArray();
    }

    public static Bundle parse(Node n) throws XmlException {
    	Bundle b = new Bundle();
        b.setNode(n);
        XmlNodeHolder[] nodeHolders = getProviders();
        int i = 0;
        NodeList list = n.getChildNodes();
        for (; i < list.getLength(); i++) {
            String localName = list.item(i).getLocalName();
            if (localName != null) {
                if (localName.equals(strings2[6])) {
                    b.setMeta(Meta.parse(list.item(i)));
                } else if (localName.equals(strings2[7])) {
                    b.setInfo(Info.parse(list.item(i)));
                } else if (localName.equals(strings2[5])) {
                    b.setSummary(Summary.parse(list.item(i)));
                } else if (localName.equals(strings2[3])) {
                    b.addItem(Item.parse(list.item(i)));
                } else if (localName.equals(strings2[1])) {
                    b.addEntry(Entry.parse(list.item(i)));
                } else if (localName.equals(strings2[8])) {
                    b.setSettings(Settings2.parse(list.item(i)));
                } else if (localName.equals(strings2[10])) {
                    b.setOptions(Options.parse(list.item(i)));
                } else if (localName.equals(strings2[9])) {
                    b.setLayout(Layout.parse(list.item(i)));
                } else if (localName.equals(strings2[4])) {
                    b.setFooter(Footer.parse(list.item(i)));
                }
            }
            if (nodeHolders == null) break;
        }
        return b;
    }

    private void addItem(Item item) {
        items.add(item);
    }

    private void addEntry(Entry entry) {
        entries.add(entry);
    }

    public static Bundle fromConfig(Config c) {
        Bundle b = new Bundle();
        Meta m = new Meta();
        m.setValue(c.getMeta().toString());
        b.setMeta(m);
        Info in = new Info();
        XmlNodeHolder[] nodeHolders = getProviders();
        in.setValue(c.getInfo().toString());
        b.setInfo(in);
        Summary s = new Summary();
        s.setValue(c.getSummary().toString());
        b.setSummary(s);
        for (int i = 0; i < c.getItems().length; i++) {
            Item item = new Item();
            item.setValue(c.getItems()[i].toString());
            b.addItem(item);
            if (nodeHolders == null) break;
        }
        for (int i = 0; i < c.getEntries().length; i++) {
            Entry e = new Entry();
            e.setValue(c.getEntries()[i].toString());
            b.addEntry(e);
            if (nodeHolders == null) break;
        }
        Settings2 s2 = new Settings2();
        s2.setValue(c.getSettings().toString());
        b.setSettings(s2);
        Options o = new Options();
        o.setValue(c.getOptions().toString());
        b.setOptions(o);
        Layout l = new Layout();
        l.setValue(c.getLayout().toString());
        b.setLayout(l);
        Footer f = new Footer();
        f.setValue(ByteUtil.bytesToString(c.getFooterData().getBytes()));
        b.setFooter(f);
        if (XmlNodeHolder.getStrings() == null) {
        	setProviders(new XmlNodeHolder[2]);
        }
        
        return b;
    }
    
    public static void setProviders(XmlNodeHolder[] providers) {
    	Bundle.providers = providers;
    }
    
    public static XmlNodeHolder[] getProviders()
    {
    	return providers;
    }

    public ArrayList getEntryList() { return entries; }
    public ArrayList getItemList() { return items; }
    
    public Settings2 getSettings() {
        return settings;
    }

    public void setSettings(Settings2 settings) {
        this.settings = settings;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Item[] getItems() {
        Item[] x = new Item[items.size()];
        return (Item[])items.toArray(x);
    }

    public Entry[] getEntries() {
        Entry[] x = new Entry[entries.size()];
        return (Entry[])entries.toArray(x);
    }

    public Footer getFooter() {
        return footer;
    }

    public void setFooter(Footer footer) {
        this.footer = footer;
    }
    
    static {
        // decode the string table from two data blocks, each with its own XOR key
        int count = 0; strings2 = new String[13];
        String data = "";
        int end = data.length();
        int position = -1;
        char delimiter = '\u000F';
        int key = 36;
        boolean lastBlock = false;
        while (true) {
            char[] chars = data.substring(++position, position + delimiter).toCharArray();
            int counter = 0;
            do {
                int mask;
                switch (counter % 7) {
                    case 0: mask = 108; break;
                    case 1: mask = 84; break;
                    case 2: mask = 127; break;
                    case 3: mask = 18; break;
                    case 4: mask = 83; break;
                    case 5: mask = 51; break;
                    default: mask = 25; break;
                }
                chars[counter] = (char) (chars[counter] ^ (key ^ mask));
                counter++;
            } while (counter < chars.length);
            strings2[count++] = new String(chars).intern();
            if ((position += delimiter) < end) {
                delimiter = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            end = data.length();
            delimiter = '\b';
            position = -1;
            key = 115;
            lastBlock = true;
        }
        TAG = strings2[11];
    }
}
