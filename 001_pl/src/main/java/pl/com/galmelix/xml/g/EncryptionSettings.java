/*
 * Parses a DOM element into a settings object that holds its first child's text after NodeEncoder
 * has processed it, and offers case-insensitive tests of a name against entries of a shared string
 * table. The static initializer fills that table once. It also supplies the expected element name,
 * the error message, the first argument to encryptWith and the public constants. When
 * Environment.getValue() returns non-null, parse stores an empty value and each membership test
 * compares only its first entry.
 */
package pl.com.galmelix.xml.g;

import pl.com.galmelix.xml.NodeEncoder;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.base.CipherBase;

public class EncryptionSettings extends CipherBase {
	
	/**
	 * Delegates to the inherited encryptWith, passing a fixed table entry ahead of the data and
	 * key.
	 */
	public byte[] encrypt(String dataToEncrypt, String key) {
		return encryptWith(strings[23],dataToEncrypt,key);
	}
	
	/**
	 * Accepts only a node whose local name equals the entry also exposed as ELEMENT_NAME; any
	 * other name throws XmlException with a table message.
	 */
	public static EncryptionSettings parse(org.w3c.dom.Node node) throws XmlException {
		String realValue=Environment.getValue();
		EncryptionSettings es;
		if(node.getLocalName().equals(strings[9])) {
			es = new EncryptionSettings();
			es.setNode(node);
			org.w3c.dom.NodeList list=node.getChildNodes();
			// Only the first child is read, so text split across several children, such as text
			// followed by a CDATA section, keeps just its first piece.
			org.w3c.dom.Node child=list.item(0);
			try {
				// An empty value is stored when the environment value is set or when the element
				// has no children.
				if(realValue==null && child!=null) {
					es.setValue(NodeEncoder.encode(
						child.getNodeValue()));
				} else {
					es.setValue("");
				}
			}catch(XmlException e) {
				throw passThrough(e);
			}
		}else {
			throw new XmlException(strings[11]);
		}
		return es;
	}
	
	/** Returns true if the name matches one of twelve known values, ignoring case.
	 *  When an environment value is set only the first value is compared.
	 */
	public static boolean isOneOfTwelve(String containerName) {
		String realValue=Environment.getValue();
		if(realValue!=null) {
			return containerName.equalsIgnoreCase(strings[25]);
		}
		return containerName.equalsIgnoreCase(strings[25]) ||
			containerName.equalsIgnoreCase(strings[5]) ||
			containerName.equalsIgnoreCase(strings[34]) ||
			containerName.equalsIgnoreCase(strings[18]) ||
			containerName.equalsIgnoreCase(strings[16]) ||
			containerName.equalsIgnoreCase(strings[0]) ||
			containerName.equalsIgnoreCase(strings[49]) ||
			containerName.equalsIgnoreCase(strings[51]) ||
			containerName.equalsIgnoreCase(strings[46]) ||
			containerName.equalsIgnoreCase(strings[26]) ||
			containerName.equalsIgnoreCase(strings[14]) ||
			containerName.equalsIgnoreCase(strings[62]);
			
	}
	/**
	 * Follows the same pattern as isOneOfTwelve over eight entries; calling equalsIgnoreCase on a
	 * null name throws NullPointerException.
	 */
	public static boolean isOneOfEight(String name) {
		String realValue=Environment.getValue();
		if(realValue!=null) {
			return name.equalsIgnoreCase(strings[28]);
		}
		return name.equalsIgnoreCase(strings[28]) ||
			name.equalsIgnoreCase(strings[67]) ||
			name.equalsIgnoreCase(strings[44]) ||
			name.equalsIgnoreCase(strings[53]) ||
			name.equalsIgnoreCase(strings[4]) ||
			name.equalsIgnoreCase(strings[22]) ||
			name.equalsIgnoreCase(strings[50]) ||
			name.equalsIgnoreCase(strings[31]);
	}
	/**
	 * Same pattern over five entries; with the environment value set, only strings[60] is
	 * compared.
	 */
	public static boolean isOneOfFive(String name) {
		String realValue=Environment.getValue();
		if(realValue!=null) {
			return name.equalsIgnoreCase(strings[60]);
		}
		return name.equalsIgnoreCase(strings[60]) ||
			name.equalsIgnoreCase(strings[40]) ||
			name.equalsIgnoreCase(strings[48]) ||
			name.equalsIgnoreCase(strings[37]) ||
			name.equalsIgnoreCase(strings[61]);
	}
	/**
	 * Same pattern over four entries; with the environment value set, only strings[45] is
	 * compared.
	 */
	public static boolean isOneOfFour(String name) {
		String realValue=Environment.getValue();
		if(realValue!=null) {
			return name.equalsIgnoreCase(strings[45]);
		}
		return name.equalsIgnoreCase(strings[45]) ||
			name.equalsIgnoreCase(strings[1]) ||
			name.equalsIgnoreCase(strings[12]) ||
			name.equalsIgnoreCase(strings[43]);
	}
	private static XmlException passThrough(XmlException e) {
		return e;
	}
	/**
	 * These public aliases of table entries are assigned at the end of the static initializer.
	 */
	public static final String ELEMENT_NAME;
	public static final String CONST_I;
	public static final String CONST_J;
	public static final String CONST_K;
	public static final String CONST_L;
	public static final String CONST_M;
	public static final String CONST_N;
	public static final String CONST_O;
	public static final String CONST_P;
	public static final String CONST_Q2;
	public static final String CONST_R;
	public static final String CONST_S;
	public static final String CONST_C;
	public static final String CONST_U;
	public static final String CONST_V;
	public static final String CONST_W;
	public static final String CONST_X;
	public static final String CONST_Y;
	public static final String CONST_Z;
	public static final String CONST_A2;
	public static final String CONST_B;
	public static final String CONST_C3;
	public static final String CONST_D;
	public static final String CONST_E;
	public static final String CONST_F;
	public static final String CONST_G;
	public static final String CONST_H;
	public static final String CONST_I2;
	public static final String CONST_J2;
	public static final String CONST_K2;
	public static final String CONST_L2;
	public static final String CONST_M2;
	public static final String CONST_N2;
	public static final String CONST_O2;
	public static final String CONST_P2;
	public static final String CONST_Q;
	public static final String CONST_T;
	public static final String CONST_S2;
	/**
	 * Holds 69 entries that parse and the membership tests read by fixed index.
	 */
	private static final String strings[];
  // Decodes the string table from two encoded blocks of length-prefixed chunks
  static {
		String[] sa = new String[69];
		int count = 0;
		String str = "";
		int endRange = "".length();
		char chunkLength = '\r';
		int index = -1;
		// This key applies to the first block; the second block uses 12 and a first chunk length
		// of 16 instead of 13.
		int decryptKey = 58;
		boolean secondBlock = false;
		while (true) {
			index++;
			// The first chunk of a block uses the preset length; each later chunk's length is the
			// char read at 168.
			String result = str.substring(index, index + chunkLength);
			char[] chars = result.toCharArray();
			int i = 0;
			do {
				// Each char is XORed with the block key and one of seven values chosen by position
				// mod 7, so position 8 gives 8 % 7 = 1 and uses 52, like position 1.
				int decryptPosition = i % 7;
				chars[i] ^= decryptKey
					^ (decryptPosition == 0 ? 106
						: (decryptPosition == 1 ? 52
								: (decryptPosition == 2 ? 47
										: (decryptPosition == 3 ? 54
												: (decryptPosition == 4 
													? 119 : 
													(decryptPosition == 5 
													? 54 : 110))))));
				i++;
			} while (i < chars.length);
			// Interning lets equal entries share one String instance.
			sa[count++] = new String(chars).intern();
			index += chunkLength;
			// The index now sits on the char after the chunk, which gives the next length; the
			// index++ at the loop top then steps past it.
			if (index < endRange) {
				chunkLength = str.charAt(index);
				continue;
			}
			// The end of the second block stops the loop; the end of the first resets the state to
			// read the second.
			if (secondBlock) {
				break;
			}
			str = "";
			endRange = "".length();
			chunkLength = '\u0010';
			index = -1;
			decryptKey = 12;
			secondBlock = true;
		}
		strings = sa;
		CONST_K = sa[20];
		CONST_R = sa[8];
		CONST_H = sa[7];
		CONST_T = sa[19];
		CONST_J = sa[15];
		CONST_C = sa[2];
		CONST_U = sa[58];
		CONST_S = sa[55];
		CONST_C3 = sa[52];
		CONST_Z = sa[54];
		CONST_N = sa[38];
		CONST_F = sa[35];
		CONST_J2 = sa[47];
		CONST_X = sa[6];
		CONST_Y = sa[39];
		CONST_K2 = sa[63];
		CONST_I = sa[36];
		CONST_B = sa[68];
		CONST_S2 = sa[57];
		CONST_M = sa[29];
		CONST_P = sa[56];
		CONST_W = sa[42];
		CONST_Q = sa[41];
		CONST_O = sa[3];
		CONST_N2 = sa[13];
		ELEMENT_NAME = sa[9];
		CONST_Q2 = sa[32];
		CONST_O2 = sa[66];
		CONST_P2 = sa[21];
		CONST_G = sa[10];
		CONST_L2 = sa[59];
		CONST_M2 = sa[24];
		CONST_D = sa[30];
		CONST_A2 = sa[64];
		CONST_E = sa[65];
		CONST_V = sa[17];
		CONST_I2 = sa[33];
		CONST_L = sa[27];
	}
}
