package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.core.MarkupBuilder;
import pl.com.galmelix.xml.model.TextNode;

/**
 * The serial number of a certificate; left out of the output while not enabled.
 */
public class SerialNumberElement extends TextNode {

	/** Whether serial numbers are written. */
	public static boolean enabled = true;

	public SerialNumberElement() {
		super("SerialNumber");
	}

	public SerialNumberElement(String value) {
		super("SerialNumber", value);
	}

	@Override
	public void write(MarkupBuilder b, String prefix) {
		// The static switch is shared by all instances. When it is off, nothing is written, not
		// even an empty tag.
		if (enabled) super.write(b, prefix);
	}
}
