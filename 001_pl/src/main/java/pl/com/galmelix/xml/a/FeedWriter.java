package pl.com.galmelix.xml.a;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XmlNodeHolder;
import pl.com.galmelix.xml.XmlWriter;
import pl.com.galmelix.xml.dsig.Part;
import pl.com.galmelix.xml.j.Settings;

/**
 * Writes a feed and its parts to XML bytes.
 */
public class FeedWriter extends XmlNodeHolder {
	private List<Part> parts = new ArrayList<Part>();

	public List<Part> getParts() {
		return parts;
	}

	public void setParts(List<Part> parts) {
		this.parts = parts;
	}

	private static final String[] labels;

	/**
	 * Serializes the declaration, the opening element and every part, then closes the element.
	 */
	public byte[] serialize(String charset, String xmlVersion) {
		String[] strs = Feed.getCache();
		XmlWriter writer = new XmlWriter(charset, xmlVersion);
		writer.writeDeclaration(StringUtil.replace(labels[3], labels[5], xmlVersion), true);
		writer.startElement(labels[0]);
		String tx = labels[7];
		int count = Settings.getValue().length();
		if (strs == null) {
			if (count > 0) {
				tx = tx + "" + labels[2].substring(0, labels[6].length() - 1);
			}
			writer.writeElement(tx, labels[4]);
			writer.setMode(true);
			count = parts.size();
		}
		if (count > 0) {
			for (int i = 0; i < parts.size(); i++) {
				writer.append(parts.get(i).serialize(charset + "", xmlVersion));
				if (strs != null) {
					return writer.toByteArray();
				}
			}
		}
		writer.endElement(labels[1]);
		return writer.toByteArray();
	}

	static {
		String[] out = new String[8];
		int oi = 0;
		char[] keyCodes = { 19, 32, 90, 38, 121, 66, 47 };
		String in = "";
		int inLength = "".length();
		char segLength = '\u0014';
		int pos = -1;
		int xor = 101;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] cs = in.substring(pos, pos + segLength).toCharArray();
			int i = 0;
			do {
				cs[i] = (char) (cs[i] ^ (xor ^ keyCodes[i % keyCodes.length]));
				i++;
			} while (i < cs.length);
			out[oi++] = new String(cs).intern();
			pos += segLength;
			if (pos < inLength) {
				// each further segment is preceded by its length
				segLength = in.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			in = "";
			inLength = "".length();
			segLength = '\u0005';
			pos = -1;
			xor = 117;
			lastPart = true;
		}
		labels = out;
	}
}
