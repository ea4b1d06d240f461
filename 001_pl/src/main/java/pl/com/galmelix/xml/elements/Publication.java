/*
 * Reads one XML element into typed child objects and writes it back in the order its children
 * first appeared. parse walks the node's direct children, hands each known local name to that
 * child type's own parser, and appends an order tag to the shared tags list the first time each
 * kind is seen. Sections and images get one tag per id and notes one per name; the other kinds
 * share one tag each. serialize replays tags to emit children in that order, then appends whatever
 * no tag covered. Setters and getters can also append tags depending on ParseFlags, which changes
 * where those children land in the output.
 */
package pl.com.galmelix.xml.elements;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.elements.items.ExtraBlock;
import pl.com.galmelix.xml.elements.items.ImageItem;
import pl.com.galmelix.xml.elements.items.NoteItem;
import pl.com.galmelix.xml.elements.items.ParagraphItem;
import pl.com.galmelix.xml.elements.items.TableItem;
import pl.com.galmelix.xml.util.TextConverter;

/**
 * Node and index come from XmlNodeHolder: parse fills them through setNode and setIndex, and
 * serialize passes the inherited node to startElement.
 */
public class Publication extends XmlNodeHolder {
    public static final String ELEMENT_NAME;
    /**
     * Raw list whose elements are cast to FrameItem by getSectionArray, serialize and parse, so it
     * should hold only FrameItem objects.
     */
    private ArrayList sections = new ArrayList();
    /**
     * Mixed list of Extra and ExtraBlock objects; serialize checks each element's type before
     * writing it.
     */
    private ArrayList extras = new ArrayList();
    private ArrayList<ParagraphItem> paragraphs = new ArrayList<ParagraphItem>();
    private ArrayList<TableItem> tables = new ArrayList<TableItem>();
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    private ArrayList<NoteItem> notes = new ArrayList<NoteItem>();
    private Header header = null;
    private Footer footer = null;
    private Style style = null;
    private Layout layout = null;
    private ItemNode margin = null;
    private Environment columns = null;
    private Border border = null;
    private Options options = null;
    /**
     * Shared order list that parse, the setters and some getters append to and serialize replays.
     * Its position, not its content, decides where a child kind appears in the output.
     */
    private ArrayList<String> tags = new ArrayList<String>();
    /**
     * Lookup table filled once by the static block; every element name and tag prefix in this
     * class is read from it by index.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the table in two passes over two data blocks with different keys. Each pass
        // reads a segment, transforms it character by character and stores it as the next entry;
        // count grows across both passes, so the second block's entries follow the first block's.
        String[] decoded = new String[30];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Only the first segment's length comes from here; every later length is read from the
        // data itself.
        char segmentLength = '\u0010';
        int position = -1;
        // Key for the first block; the second pass resets it along with the data, position and
        // segment length.
        int key = 91;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters within a segment and starts again from
                // the first value for each new segment, because index resets to zero.
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 113;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                // Each character is XORed with the key combined with the position's mask. Since
                // XOR undoes itself, applying the same key and mask sequence again would give back
                // the stored text.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance; the tag checks below still
            // compare with equals and contains, not ==.
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                // the next segment's length is stored right before it
                segmentLength = data.charAt(position);
                continue;
            }
            // Reached only when a block's data runs out: after the first block it switches to the
            // second, and after the second it stops.
            if (lastBlock) {
                break;
            }
            // the second block is decoded with another key
            data = "";
            dataLength = data.length();
            segmentLength = '\u0010';
            position = -1;
            key = 13;
            lastBlock = true;
        }
        STRINGS = decoded;
        // ELEMENT_NAME can only be assigned after STRINGS is filled, which is why it is set here
        // rather than where it is declared.
        ELEMENT_NAME = STRINGS[20];
    }

    /**
     * Returns the field itself, not a copy, so adding or reordering entries through it changes
     * serialize's output order.
     */
    public ArrayList<String> getTags() {
        return this.tags;
    }

    public Environment getColumns() {
        return this.columns;
    }

    /**
     * The field is stored first; when ParseFlags.isEnabled() is true, a tag is also appended, so
     * the columns child is written at that tag's position instead of in the trailing fallback.
     */
    public void setColumns(Environment columns) {
        this.columns = columns;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[8]))) {
            this.tags.add(STRINGS[10]);
        }
    }

    public ArrayList getSections() {
        return this.sections;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to it show up in
     * serialize.
     */
    public void setSections(ArrayList sections) {
        this.sections = sections;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[19]))) {
            this.tags.add(STRINGS[28]);
        }
    }

    /**
     * When parsing is not disabled, it records the section tag before building the array. The
     * typed array copy fails with an ArrayStoreException if sections holds anything other than a
     * FrameItem.
     */
    public FrameItem[] getSectionArray() {
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[28]))) {
                this.tags.add(STRINGS[28]);
            }
            return (FrameItem[]) this.sections.toArray(new FrameItem[this.sections.size()]);
        }
        return this.tags.toArray(new FrameItem[this.sections.size()]);
    }

    public ArrayList getExtras() {
        if (!(ParseFlags.isEnabled())) {
            return this.tags;
        }
        // Records the extras tag on first access so that serialize writes all extras at this point
        // in the tag order.
        if (!(this.tags.contains(STRINGS[21]))) {
            this.tags.add(STRINGS[17]);
        }
        return this.extras;
    }

    public void setExtras(ArrayList extras) {
        this.extras = extras;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[17]))) {
            this.tags.add(STRINGS[17]);
        }
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[2]))) {
            this.tags.add(STRINGS[15]);
        }
    }

    public Footer getFooter() {
        return this.footer;
    }

    public void setFooter(Footer footer) {
        // The tag is recorded before the footer is stored; the order of these two steps does not
        // affect the result, because serialize reads the field only later.
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[27]))) {
                this.tags.add(STRINGS[27]);
            }
        }
        this.footer = footer;
    }

    public ItemNode getMargin() {
        return this.margin;
    }

    public void setMargin(ItemNode margin) {
        this.margin = margin;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[7]))) {
            this.tags.add(STRINGS[12]);
        }
    }

    /**
     * Like the other list getters, it appends the paragraph tag the first time it is read with
     * parsing enabled, fixing where paragraphs appear in the output.
     */
    public ArrayList<ParagraphItem> getParagraphs() {
        if (ParseFlags.isDisabled()) {
            return (ArrayList) this.tags;
        }
        if (!(this.tags.contains(STRINGS[23]))) {
            this.tags.add(STRINGS[16]);
        }
        return this.paragraphs;
    }

    public void setParagraphs(ArrayList<ParagraphItem> paragraphs) {
        this.paragraphs = paragraphs;
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[16]))) {
                this.tags.add(STRINGS[16]);
            }
        }
    }

    public ArrayList<TableItem> getTables() {
        if (!(ParseFlags.isEnabled())) {
            return (ArrayList) this.tags;
        }
        if (!(this.tags.contains(STRINGS[13]))) {
            this.tags.add(STRINGS[13]);
        }
        return this.tables;
    }

    public void setTables(ArrayList<TableItem> tables) {
        this.tables = tables;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[29]))) {
            this.tags.add(STRINGS[13]);
        }
    }

    public ArrayList<ImageItem> getImages() {
        if (ParseFlags.isDisabled()) {
            return (ArrayList) this.tags;
        }
        if (!(this.tags.contains(STRINGS[24]))) {
            this.tags.add(STRINGS[0]);
        }
        return this.images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[0]))) {
            this.tags.add(STRINGS[0]);
        }
    }

    /** The name a note's tag is recorded under: its own name, or its type when it has none. */
    private static String noteName(NoteItem note) {
        return note.getName() != null && note.getName().length() > 0 ? note.getName() : TextConverter.toText(note.getType());
    }

    public ArrayList<NoteItem> getNotes() {
        if (!(ParseFlags.isEnabled())) {
            return (ArrayList) this.tags;
        }
        if (!(this.tags.contains(STRINGS[14]))) {
            this.tags.add(STRINGS[4]);
        }
        return this.notes;
    }

    public void setNotes(ArrayList<NoteItem> notes) {
        this.notes = notes;
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[4]))) {
                this.tags.add(STRINGS[4]);
            }
        }
    }

    public Style getStyle() {
        return this.style;
    }

    public void setStyle(Style style) {
        this.style = style;
        if ((ParseFlags.isEnabled()) && !(this.tags.contains(STRINGS[3]))) {
            this.tags.add(STRINGS[1]);
        }
    }

    public Layout getLayout() {
        return this.layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[25]))) {
                this.tags.add(STRINGS[6]);
            }
        }
    }

    public Border getBorder() {
        return this.border;
    }

    public void setBorder(Border border) {
        this.border = border;
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[9]))) {
                this.tags.add(STRINGS[9]);
            }
        }
    }

    public Options getOptions() {
        return this.options;
    }

    public void setOptions(Options options) {
        this.options = options;
        if (!(ParseFlags.isDisabled())) {
            if (!(this.tags.contains(STRINGS[11]))) {
                this.tags.add(STRINGS[11]);
            }
        }
    }

    /**
     * Returns the whole element as bytes: tagged children first in tag order, then untagged ones.
     * Example: if parse met a table child before any paragraph, all tables are written before all
     * paragraphs, even if paragraphs and tables alternated in the source, because each of those
     * kinds has only one tag.
     */
    public byte[] serialize(String namespaceName, String namespace, String prefix) {
        // One writer collects the start tag, every child's serialized bytes and the end tag;
        // toByteArray is called only after endElement.
        XmlWriter xmlwriter = new XmlWriter(namespace, prefix);
        xmlwriter.startElement(namespaceName + STRINGS[22], node);
        // These flags record which single-tag kinds the tag loop has already emitted, so the
        // fallback section below does not write them a second time.
        boolean extrasWritten = false;
        boolean paragraphsWritten = false;
        boolean tablesWritten = false;
        boolean headerWritten = false;
        boolean footerWritten = false;
        boolean styleWritten = false;
        boolean layoutWritten = false;
        boolean marginWritten = false;
        boolean columnsWritten = false;
        boolean borderWritten = false;
        boolean optionsWritten = false;
        // children are written first in the order their tags were recorded
        for (Iterator iter = this.tags.iterator(); iter.hasNext();) {
            String playing = (String) iter.next();
            // Section tags are the prefix plus a section id, so one tag picks out the matching
            // frames by id. Two frames with the same id share a tag and are both written here.
            if (playing.startsWith(STRINGS[28])) {
                for (int i = 0; i < this.sections.size(); i++) {
                    FrameItem frame = (FrameItem) this.sections.get(i);
                    if (playing.equalsIgnoreCase(STRINGS[28] + frame.getInfo().getId())) {
                        xmlwriter.write(((FrameItem) this.sections.get(i)).serialize(namespaceName, namespace + "", prefix));
                    }
                }
            } else if (playing.equals(STRINGS[17])) {
                for (int i = 0; i < this.extras.size(); i++) {
                    Object tmp = this.extras.get(i);
                    // Any element that is not an Extra is cast to ExtraBlock, so extras must
                    // contain only these two types.
                    if (tmp instanceof Extra) {
                        xmlwriter.write(((Extra) this.extras.get(i)).serialize(namespaceName, namespace + "", prefix));
                    } else {
                        xmlwriter.write(((ExtraBlock) this.extras.get(i)).serialize(namespaceName, namespace + "", prefix));
                    }
                }
                extrasWritten = true;
            } else if (playing.equals(STRINGS[16])) {
                for (int i = 0; i < this.paragraphs.size(); i++) {
                    xmlwriter.write(this.paragraphs.get(i).serialize(namespaceName, namespace + "", prefix));
                }
                paragraphsWritten = true;
            } else if (playing.equals(STRINGS[13])) {
                for (int i = 0; i < this.tables.size(); i++) {
                    xmlwriter.write(this.tables.get(i).serialize(namespaceName, namespace + "", prefix));
                }
                tablesWritten = true;
            } else if (playing.startsWith(STRINGS[0])) {
                for (int i = 0; i < this.images.size(); i++) {
                    ImageItem image = this.images.get(i);
                    if (playing.equalsIgnoreCase(STRINGS[0] + image.getInfo().getId())) {
                        xmlwriter.write(image.serialize(namespaceName, namespace + "", prefix));
                    }
                }
            } else if (playing.startsWith(STRINGS[4])) {
                for (int i = 0; i < this.notes.size(); i++) {
                    NoteItem note = this.notes.get(i);
                    String notename = noteName(note);
                    if (playing.equalsIgnoreCase(STRINGS[4] + notename)) {
                        xmlwriter.write(note.serialize(namespaceName, namespace + "", prefix));
                    }
                }
            } else if (playing.equals(STRINGS[15])) {
                if (this.header != null) {
                    xmlwriter.write(this.header.serialize(namespaceName, namespace + "", prefix));
                }
                headerWritten = true;
            } else if (playing.equals(STRINGS[18])) {
                if (this.footer != null) {
                    xmlwriter.write(this.footer.serialize(namespaceName, namespace + "", prefix));
                }
                footerWritten = true;
            } else if (playing.equals(STRINGS[1])) {
                if (this.style != null) {
                    xmlwriter.write(this.style.serialize(namespaceName, namespace + "", prefix));
                }
                styleWritten = true;
            } else if (playing.equals(STRINGS[6])) {
                if (this.layout != null) {
                    xmlwriter.write(this.layout.serialize(namespaceName, namespace + "", prefix));
                }
                layoutWritten = true;
            } else if (playing.equals(STRINGS[12])) {
                if (this.margin != null) {
                    xmlwriter.write(this.margin.serialize(namespaceName, namespace + "", prefix));
                }
                marginWritten = true;
            } else if (playing.equals(STRINGS[10])) {
                if (this.columns != null) {
                    xmlwriter.write(this.columns.serialize(namespaceName, namespace + "", prefix));
                }
                columnsWritten = true;
            } else if (playing.equals(STRINGS[5])) {
                if (this.border != null) {
                    xmlwriter.write(this.border.serialize(namespaceName, namespace + "", prefix));
                }
                borderWritten = true;
            } else if (playing.equals(STRINGS[26])) {
                if (this.options != null) {
                    xmlwriter.write(this.options.serialize(namespaceName, namespace + "", prefix));
                }
                optionsWritten = true;
            }
        }
        // then everything that no tag has covered
        for (int i = 0; i < this.sections.size(); i++) {
            FrameItem frame = (FrameItem) this.sections.get(i);
            if (!(this.tags.contains(STRINGS[28] + frame.getInfo().getId()))) {
                xmlwriter.write(((FrameItem) this.sections.get(i)).serialize(namespaceName, namespace + "", prefix));
            }
        }
        for (int i = 0; i < this.images.size(); i++) {
            ImageItem image = this.images.get(i);
            if (!(this.tags.contains(STRINGS[0] + image.getInfo().getId()))) {
                xmlwriter.write(image.serialize(namespaceName, namespace + "", prefix));
            }
        }
        for (int i = 0; i < this.notes.size(); i++) {
            NoteItem note = this.notes.get(i);
            String notename = noteName(note);
            if (!(this.tags.contains(STRINGS[4] + notename))) {
                xmlwriter.write(note.serialize(namespaceName, namespace + "", prefix));
            }
        }
        // List kinds whose tag never appeared are written whole, in this fixed order: extras,
        // paragraphs, tables.
        if (!extrasWritten) {
            for (int i = 0; i < this.extras.size(); i++) {
                Object box = this.extras.get(i);
                if (box instanceof Extra) {
                    xmlwriter.write(((Extra) this.extras.get(i)).serialize(namespaceName, namespace + "", prefix));
                } else {
                    xmlwriter.write(((ExtraBlock) this.extras.get(i)).serialize(namespaceName, namespace + "", prefix));
                }
            }
        }
        if (!paragraphsWritten) {
            for (int i = 0; i < this.paragraphs.size(); i++) {
                xmlwriter.write(this.paragraphs.get(i).serialize(namespaceName, namespace + "", prefix));
            }
        }
        if (!tablesWritten) {
            for (int i = 0; i < this.tables.size(); i++) {
                xmlwriter.write(this.tables.get(i).serialize(namespaceName, namespace + "", prefix));
            }
        }
        // Single objects without a handled tag come last, in field order, and null fields are
        // skipped.
        if (!headerWritten && this.header != null) {
            xmlwriter.write(this.header.serialize(namespaceName, namespace + "", prefix));
        }
        if (!footerWritten && this.footer != null) {
            xmlwriter.write(this.footer.serialize(namespaceName, namespace + "", prefix));
        }
        if (!styleWritten && this.style != null) {
            xmlwriter.write(this.style.serialize(namespaceName, namespace + "", prefix));
        }
        if (!layoutWritten && this.layout != null) {
            xmlwriter.write(this.layout.serialize(namespaceName, namespace + "", prefix));
        }
        if (!marginWritten && this.margin != null) {
            xmlwriter.write(this.margin.serialize(namespaceName, namespace + "", prefix));
        }
        if (!columnsWritten && this.columns != null) {
            xmlwriter.write(this.columns.serialize(namespaceName, namespace + "", prefix));
        }
        if (!borderWritten && this.border != null) {
            xmlwriter.write(this.border.serialize(namespaceName, namespace + "", prefix));
        }
        if (!optionsWritten && this.options != null) {
            xmlwriter.write(this.options.serialize(namespaceName, namespace + "", prefix));
        }
        // Closing the element before toByteArray completes the document the writer returns.
        xmlwriter.endElement(namespaceName + STRINGS[20]);
        return xmlwriter.toByteArray();
    }

    /**
     * Builds a Publication from the node's direct children only; level is passed unchanged to
     * every child parser and decides which extras type is created.
     */
    public static Publication parse(Node node, int level) throws XmlException {
        Publication publication = new Publication();
        publication.setNode(node);
        publication.setIndex(level);
        // The NodeList is read by index and not changed here, so the children are visited in
        // document order.
        NodeList secondlevel = node.getChildNodes();
        for (int i = 0; i < secondlevel.getLength(); i++) {
            String localname = secondlevel.item(i).getLocalName();
            // Nodes such as text and comments have no local name and are skipped without adding a
            // tag.
            if (localname == null) {
                continue;
            }
            // Each section is parsed and its id-suffixed tag is appended. The tag is built from
            // the frame just added, the last element of sections.
            if (localname.equals(STRINGS[28])) {
                publication.sections.add(FrameItem.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[28]))) {
                    publication.tags.add(STRINGS[28] + ((FrameItem) publication.sections.get(publication.sections.size() - 1)).getInfo().getId());
                }
            } else if (localname.equals(STRINGS[17])) {
                // At level 1 extras are parsed as ExtraBlock and at other levels as Extra;
                // serialize relies on this split when it checks each element's type.
                if (level == 1) {
                    publication.extras.add(ExtraBlock.parse(secondlevel.item(i), level));
                } else {
                    publication.extras.add(Extra.parse(secondlevel.item(i), level));
                }
                if (!(publication.tags.contains(STRINGS[17]))) {
                    publication.tags.add(STRINGS[17]);
                }
            } else if (localname.equals(STRINGS[16])) {
                publication.paragraphs.add(ParagraphItem.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[16]))) {
                    publication.tags.add(STRINGS[16]);
                }
            } else if (localname.equals(STRINGS[13])) {
                publication.tables.add(TableItem.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[13]))) {
                    publication.tags.add(STRINGS[13]);
                }
            } else if (localname.equals(STRINGS[0])) {
                publication.images.add(ImageItem.parse(secondlevel.item(i), level));
                // Repeated image ids produce only one tag, but every image is still kept in the
                // list, and serialize writes all of them at that tag.
                if (!(publication.tags.contains(STRINGS[0] + publication.images.get(publication.images.size() - 1).getInfo().getId()))) {
                    publication.tags.add(STRINGS[0] + publication.images.get(publication.images.size() - 1).getInfo().getId());
                }
            } else if (localname.equals(STRINGS[4])) {
                // The note's name is computed inline with the same rule as noteName, so the tag
                // built here matches the one serialize looks for.
                NoteItem note = NoteItem.parse(secondlevel.item(i), level);
                publication.notes.add(note);
                String notename;
                if (note.getName() != null && note.getName().length() > 0) {
                    notename = note.getName();
                } else {
                    notename = TextConverter.toText(note.getType());
                }
                if (!(publication.tags.contains(STRINGS[4] + notename))) {
                    publication.tags.add(STRINGS[4] + notename);
                }
            } else if (localname.equals(STRINGS[15])) {
                // The setter may already have appended this tag when ParseFlags is enabled; the
                // contains check stops it from being recorded twice.
                publication.setHeader(Header.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[15]))) {
                    publication.tags.add(STRINGS[15]);
                }
            } else if (localname.equals(STRINGS[27])) {
                publication.setFooter(Footer.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[27]))) {
                    publication.tags.add(STRINGS[27]);
                }
            } else if (localname.equals(STRINGS[1])) {
                publication.setStyle(Style.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[1]))) {
                    publication.tags.add(STRINGS[1]);
                }
            } else if (localname.equals(STRINGS[6])) {
                publication.setLayout(Layout.fromNode(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[6]))) {
                    publication.tags.add(STRINGS[6]);
                }
            } else if (localname.equals(STRINGS[12])) {
                publication.setMargin(ItemNode.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[12]))) {
                    publication.tags.add(STRINGS[12]);
                }
            } else if (localname.equals(STRINGS[10])) {
                publication.setColumns(Environment.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[10]))) {
                    publication.tags.add(STRINGS[10]);
                }
            } else if (localname.equals(STRINGS[9])) {
                publication.setBorder(Border.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[9]))) {
                    publication.tags.add(STRINGS[9]);
                }
            } else if (localname.equals(STRINGS[11])) {
                publication.setOptions(Options.parse(secondlevel.item(i), level));
                if (!(publication.tags.contains(STRINGS[11]))) {
                    publication.tags.add(STRINGS[11]);
                }
            } else if (!(publication.tags.contains(localname))) {
                // unknown children are remembered by name only
                publication.tags.add(localname);
            }
        }
        // Children with unknown names keep a place in the tag order, but no list holds their
        // content, so serialize writes nothing for them unless a name happens to match one of its
        // tag checks.
        return publication;
    }
}
