package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class FlagElement extends CipherBase {
	
	public static final String ALGORITHM;
	private static final String[] names;

	static {
		// decode the packed string table
		String[] table = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000e';
		int position = -1;
		int key = 55;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 9; break;
				case 1: mask = 111; break;
				case 2: mask = 33; break;
				case 3: mask = 124; break;
				case 4: mask = 31; break;
				case 5: mask = 47; break;
				default: mask = 44; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u000e';
			position = -1;
			key = 87;
			lastPart = true;
		}
		names = table;
		ALGORITHM = names[0];
	}
	
	private boolean enabled = false;
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public byte[] encode(String entity, String secret) {
		return encode(ALGORITHM, entity, secret);
	}
	
	public static FlagElement parse(Node flagElement) throws XmlException {
		
		Node valueElement = null;
		String errorMessage = null;
		String cvalue;
		
		errorMessage = Environment.getState();
		
		if (flagElement.getLocalName().equals(names[3])) {
			
			FlagElement element = new FlagElement();
			element.load(flagElement);
			
			valueElement = flagElement.getChildNodes().item(0);
			
			if (errorMessage != null || valueElement != null) {
				cvalue =  NodeEncoder.decode(valueElement.getNodeValue());
				if (errorMessage == null) element.setValue(cvalue);
				if (errorMessage == null && cvalue.equalsIgnoreCase(names[2])) element.enabled = true; else element.enabled = false;
			}
			if (errorMessage != null || valueElement == null) {
				element.setValue(names[1]);
			}
			
			return element;
			
		} else throw new XmlException(names[4]);
		
	}
	

	

}
