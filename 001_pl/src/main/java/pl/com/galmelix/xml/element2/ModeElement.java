package pl.com.galmelix.xml.element2;

import org.w3c.dom.Node;
import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class ModeElement extends CipherBase {

	public static final String ALGORITHM;
	private static final String[] names;

	static {
		// decode the packed string table
		String[] table = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int position = -1;
		int key = 67;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 125; break;
				case 1: mask = 21; break;
				case 2: mask = 67; break;
				case 3: mask = 91; break;
				case 4: mask = 11; break;
				case 5: mask = 61; break;
				default: mask = 18; break;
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
			chunkLength = '\u0004';
			position = -1;
			key = 18;
			lastPart = true;
		}
		names = table;
		ALGORITHM = names[4];
	}

	
	
	public static final int MODE_OFF  =  0;
	public static final int MODE_ON   =  1;
	public static final int MODE_BOTH =  2;
	
	private int mode = MODE_OFF;
	
	public int getMode() {
		return mode;
	}
	
	public byte[] encode(String entity, String secret) {
		return encode(ALGORITHM, entity, secret);
	}
	
	public static ModeElement parse(Node modeElement) throws XmlException {
		
		Node valueElement = null;
		String errorMessage = null;
		String cvalue;
		
		errorMessage = Environment.getState();
		
		if (modeElement.getLocalName().equals(names[0])) {
			
			ModeElement element = new ModeElement();
			element.load(modeElement);
			
			valueElement = modeElement.getChildNodes().item(0);
			
			if (errorMessage == null && valueElement != null) {
				cvalue =  NodeEncoder.decode(valueElement.getNodeValue());
				element.setValue(cvalue);
			} else {
				element.setValue("");
			}
			
			if (element.getValue().equalsIgnoreCase(names[3]) && errorMessage == null) {
				
				element.mode = MODE_ON;
				
			} else if (errorMessage == null && (element.getValue().equalsIgnoreCase(names[2]) || element.getValue().length() == 0)) {
				
				element.mode = MODE_OFF;
				
			} else {
				// other value
				element.mode = MODE_BOTH;
				
			}
			
			return element;
			
		} else {
			
			throw new XmlException(names[1]);

		}
		
	}
	

}
