package pl.com.galmelix.crypto.library.wrappers;

import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import pl.com.galmelix.xml.XmlBuilder;

public class RequestResultWrapper {

	private String message = null;
	private String signedRequest = null;
	private String signedInformacjaPrawna = null;
	private boolean result = true;
	private String keyUsage = null;
    private String operationName= "";
    private String preOperationData = "";
    private String postOperationData = "";
    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer: while (true) {
            int key = 21;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (charCount <= pos) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0006';
                                    offset = -1;
                                    break;
                            }
                            key = 24;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int index = pos;
                    while (true) {
                        char original = chars[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 115;
                                break;
                            case 1:
                                mask = 2;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 54;
                                break;
                            case 4:
                                mask = 32;
                                break;
                            case 5:
                                mask = 51;
                                break;
                            default:
                                mask = 73;
                                break;
                        }
                        chars[index] = (char) (original ^ (key ^ mask));
                        pos++;
                        if (key != 0) {
                            checkDone = 1;
                            break;
                        }
                        index = key;
                    }
                }
            }
        }
    }

	public String getKeyUsage() {
		return keyUsage;
	}
	public void setKeyUsage(String keyUsage) {
		this.keyUsage = keyUsage;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setSignedRequest(String signedRequest) {
		this.signedRequest = signedRequest;
	}

	public String getSignedRequest() {
		return signedRequest;
	}

	public String getSignedInformacjaPrawna() {
		return signedInformacjaPrawna;
	}

	public void setSignedInformacjaPrawna(String signedInformacjaPrawna) {
		this.signedInformacjaPrawna = signedInformacjaPrawna;
	}

    public String getPreOperationData() {
        return preOperationData;
    }

    public void setPreOperationData(String preOperationData) {
        this.preOperationData = preOperationData;
    }

    public String getPostOperationData() {
        return postOperationData;
    }

    public void setPostOperationData(String postOperationData) {
        this.postOperationData = postOperationData;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }


    public String toXmlString() throws ParserConfigurationException, UnsupportedEncodingException, TransformerException {
        XmlBuilder xmlWrapper = new XmlBuilder(STRINGS[7]);
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[5], this.message));
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[4], this.signedRequest));
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[2], this.signedInformacjaPrawna));
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[6], Boolean.toString(this.result)));
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[3], this.operationName));
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[0], this.preOperationData));
        xmlWrapper.appendChild(xmlWrapper.createElement(STRINGS[1], this.postOperationData));
        return xmlWrapper.asString();
    }
}
