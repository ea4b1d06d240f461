package pl.com.galmelix.xml.elements;

import pl.com.galmelix.xml.XmlLeafNode;

/**
 * Receives the time of a time stamp token.
 */
public class TimeStampSink extends XmlLeafNode {

	/** @param time generation time of the token, formatted */
	public void setTime(String time) {
		// The formatted time is stored as the leaf's value as given; nothing parses it.
		setValue(time);
	}
}
