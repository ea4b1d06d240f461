/*
 * Models a composite element with header, body and metadata parts, plus an optional options part,
 * notes part and file attachment, each delegated to its own element2 class. parse sends every
 * named DOM child to the matching parser and setter. encode writes the parts back in a fixed order
 * inside the tagName element. Both read Block.getFlags() to choose their path, and all names come
 * from the nine-entry string table built in the static block.
 */
package pl.com.galmelix.xml.element;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.element2.Body2;
import pl.com.galmelix.xml.element2.FileAttachment;
import pl.com.galmelix.xml.element2.Header2;
import pl.com.galmelix.xml.element2.Metadata;
import pl.com.galmelix.xml.element2.Notes;
import pl.com.galmelix.xml.element2.Options;

public class Profile extends XmlNodeHolder {
	/**
	 * Parts left unset by parse stay null; header, body and footer must be set before encode.
	 */
	private Header2 header = null;
	public static String tagName;
	private Body2 body = null;
	private Metadata footer = null;
	private FileAttachment caption = null;
	private Options options = null;
	private Notes notes = null;

	public Body2 getBody() {
		return body;
	}

	public void setBody(Body2 body) {
		this.body = body;
	}

	public Metadata getFooter() {
		return footer;
	}

	public void setFooter(Metadata footer) {
		this.footer = footer;
	}

	public Header2 getHeader() {
		return header;
	}

	public void setHeader(Header2 header) {
		this.header = header;

	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	public Notes getNotes() {
		return notes;
	}

	public void setNotes(Notes notes) {
		this.notes = notes;
	}

	public FileAttachment getCaption() {
		return caption;
	}

	public void setCaption(FileAttachment caption) {
		this.caption = caption;
	}

	public byte[] encode(String prefix, String xmlns) {
		XmlWriter w = new XmlWriter(prefix, xmlns);
		w.startElement(tagName, node);
		int[] flags = Block.getFlags();
		// Header, body and footer are written unconditionally, so a null one fails here with a
		// NullPointerException.
		w.append(header.encode(prefix + "", xmlns));
		w.append(body.encode(prefix + "", xmlns));
		w.append(footer.encode(prefix + "", xmlns));
		Profile p = this;
		// Options and notes are written only when flags are available and the part was set, and
		// they follow the metadata part.
		if (flags != null && p.options != null)
			w.append(options.encode(prefix, xmlns));
		p = this;
		if (flags != null && p.notes != null)
			w.append(notes.encode(prefix, xmlns));
		p = this;
		// The attachment goes last and uses encrypt rather than encode.
		if (p.caption != null)
			w.append(caption.encrypt(prefix + "", xmlns));
		w.endElement(tagName);
		return w.toByteArray();
	}

	public static Profile parse(Node n) throws XmlException {
		int[] flags = Block.getFlags();
		try {
			Profile e = new Profile();
			e.setNode(n);
			NodeList p = n.getChildNodes();
			int i = 0;
			do {
				if (i >= p.getLength())
					return e;
				try {
					String s = p.item(i).getLocalName();
					if (flags == null) {
						if (s.equals(strings7[8]))
							e.setCaption(FileAttachment.parse(p.item(i)));
					} else if (s != null) {
						s = p.item(i).getLocalName();
						// The first matching name wins, so each child feeds at most one setter; a
						// repeated child element replaces the part set earlier.
						if (s.equals(strings7[8]))
							e.setHeader(Header2.parse(p.item(i)));
						else if (p.item(i).getLocalName().equals(strings7[1]))
							e.setBody(Body2.parse(p.item(i)));
						else if (p.item(i).getLocalName().equals(strings7[5]))
							e.setFooter(Metadata.parse(p.item(i)));
						else if (p.item(i).getLocalName().equals(strings7[4]))
							e.setOptions(Options.parse(p.item(i)));
						else if (p.item(i).getLocalName().equals(strings7[7]))
							e.setNotes(Notes.parse(p.item(i)));
						else if (p.item(i).getLocalName().equals(strings7[6]))
							e.setCaption(FileAttachment.parse(p.item(i)));
					}
				} catch (Exception x) {
					// Rethrown as is; the outer catch turns any failure, including one from a part
					// parser, into an XmlException that names tagName.
					throw asException(x);
				}

				i++;
			} while (flags != null);
			return e;
		} catch (Exception e) {
			throw new XmlException(strings7[0] + tagName + strings7[2]);
		}
	}

	private static Exception asException(Exception cause) {
		return cause;
	}

	private static final String[] strings7;

	// decodes the obfuscated string table, held in two parts with separate keys
	static {
		String[] s = new String[9];
		int i = 0;
		String d = "";
		int k = d.length();
		int r = 24;
		int p = -1;
		int mask = 102;
		// Marks that the second data block is being read, so the loop stops after it instead of
		// switching again.
		boolean second = false;
		while (true) {
			p++;
			char[] c = d.substring(p, p + r).toCharArray();
			int off = 0, n = c.length;
			do {
				switch (off % 7) {
				case 0:
					c[off] = (char) (c[off] ^ (mask ^ 96));
					break;
				case 1:
					c[off] = (char) (c[off] ^ (mask ^ 13));
					break;
				case 2:
					c[off] = (char) (c[off] ^ (mask ^ 127));
					break;
				case 3:
					c[off] = (char) (c[off] ^ (mask ^ 100));
					break;
				case 4:
					c[off] = (char) (c[off] ^ (mask ^ 28));
					break;
				case 5:
					c[off] = (char) (c[off] ^ (mask ^ 103));
					break;
				default:
					c[off] = (char) (c[off] ^ (mask ^ 127));
					break;
				}
				off++;
			} while (off < n);
			s[i++] = new String(c).intern();
			p = p + r;
			if (p < k) {
				r = d.charAt(p);
				continue;
			}
			if (second)
				break;
			// Switches to the second data block with its own starting run length and key, and
			// keeps filling the same array after the first block's entries.
			second = true;
			d = "";
			k = d.length();
			r = 7;
			p = -1;
			mask = 6;
		}
		strings7 = s;
		tagName = strings7[3];

	}
}
