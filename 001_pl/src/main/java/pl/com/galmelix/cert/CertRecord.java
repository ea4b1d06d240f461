package pl.com.galmelix.cert;

import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.common.utils.ByteUtil;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.xml.XmlBuilder;
import pl.com.galmelix.xml.XmlNodeHolder;

public class CertRecord {
	private KeyCertInfo certInfo;
	private String label;
	private boolean enabled = true;
	private String note = "";
	private static final String[] strings;

	// Decodes the encoded string table
	static {
		String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		outer: while (true) {
			int key = 52;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0007';
									pos = -1;
									break;
							}
							key = 26;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int mask;
					switch (index % 7) {
						case 0:
							mask = 19;
							break;
						case 1:
							mask = 103;
							break;
						case 2:
							mask = 41;
							break;
						case 3:
							mask = 39;
							break;
						case 4:
							mask = 58;
							break;
						case 5:
							mask = 62;
							break;
						default:
							mask = 107;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
					checkEnd = true;
				}
			}
		}
		strings = decoded;
	}

	public CertRecord() {
	}

	public CertRecord(KeyCertInfo certInfo, boolean enabled, String note) {
		this.setCertInfo(certInfo);
		this.enabled = enabled;
		this.note = note;
	}

	public KeyCertInfo getCertInfo() {
		return this.certInfo;
	}

	public void setCertInfo(KeyCertInfo certInfo) {
		this.certInfo = certInfo;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String toXml() throws ParserConfigurationException, UnsupportedEncodingException, TransformerException, InvalidBERException, ProviderException {
		String[] table = strings;
		XmlBuilder builder = new XmlBuilder(table[2]);
		builder.appendChild(builder.createElement(table[4], this.certInfo.getCertDecoded().e().g().g()));
		builder.appendChild(builder.createElement(table[0], this.certInfo.getCertDecoded().e().d().g()));
		String[] messages = CodedEngineException.getMessages();
		builder.appendChild(builder.createElement(table[9], this.certInfo.getSerial()));
		builder.appendChild(builder.createElement(table[8], this.certInfo.getKeyUsage()));
		builder.appendChild(builder.createElement(table[3], ByteUtil.formatDate(this.certInfo.getValidityNotBefore())));
		builder.appendChild(builder.createElement(table[11], ByteUtil.formatDate(this.certInfo.getValidityNotAfter())));
		builder.appendChild(builder.createElement(table[7], (new PublicProvider()).binToB64(this.certInfo.getCert())));
		builder.appendChild(builder.createElement(table[12], this.certInfo.getModuleSerialNumber()));
		builder.appendChild(builder.createElement(table[1], this.label));
		builder.appendChild(builder.createElement(table[10], Boolean.toString(this.enabled)));
		builder.appendChild(builder.createElement(table[6], this.note));
		String xml = builder.serialize();
		if (messages == null) {
			XmlNodeHolder.setStrings(new String[2]);
		}
		return xml;
	}

	public static CertRecord checkCertificate(KeyCertInfo certInfo, VerificationContext context) {
		CertRecord record = new CertRecord();
		record.setCertInfo(certInfo);

		try {
			context.verify(certInfo.getCertDecoded(), true, 1, null);
			record.setNote(strings[5]);
		} catch (Exception e) {
			record.setNote(e.getMessage());
			record.setEnabled(false);
		}

		return record;
	}
}
