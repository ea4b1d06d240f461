package pl.com.galmelix.xml.nodes;

import org.w3c.dom.Node;

import pl.com.galmelix.xml.XmlException;

/**
 * A past state of a trust service: its information as it was from its status starting time.
 */
public class ServiceHistoryInstance extends ServiceInformation {

	/**
	 * Uses the same read as ServiceInformation, so history and current information are parsed
	 * alike.
	 */
	public static ServiceHistoryInstance parse(Node node) throws XmlException {
		return read(new ServiceHistoryInstance(), node);
	}
}
