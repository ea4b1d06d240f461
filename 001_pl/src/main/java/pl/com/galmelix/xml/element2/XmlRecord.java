package pl.com.galmelix.xml.element2;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.XmlWriter;

/**
 * A record made of text elements, written as XML text.
 */
public class XmlRecord {

	private final List<LeafElement> fields = new ArrayList<LeafElement>();

	/**
	 * Fields are written in the order they are added.
	 */
	public void add(LeafElement field) {
		fields.add(field);
	}

	/** @return the record element with its fields, as text */
	public String toXml(String namespace, String encoding) {
		XmlWriter writer = new XmlWriter(namespace, encoding);
		writer.startElement("XmlRecord");
		for (LeafElement field : fields) {
			// Each field is encoded with an empty namespace, but with the record's own encoding.
			writer.append(field.encode("", encoding));
		}
		writer.endElement("XmlRecord");
		return writer.toString();
	}
}
