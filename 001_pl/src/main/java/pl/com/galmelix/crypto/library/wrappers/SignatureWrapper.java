package pl.com.galmelix.crypto.library.wrappers;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.library.CommitmentType;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.localstore.LocalStore;
import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.xml.XmlConfig;

public class SignatureWrapper{
    private CommitmentType commitmentType;
    private boolean enveloped = false;

    public CommitmentType getCommitmentType() {
		return commitmentType;
	}
	public void setCommitmentType(CommitmentType commitmentType) {
		this.commitmentType = commitmentType;
	}
	public boolean isEnveloped() {
        return enveloped;
    }
    public void setEnveloped(boolean enveloped) {
        this.enveloped = enveloped;
    }
    private static final long serialVersionUID = 4766803547662976173L;
	private URI signatureFile = null;
	private SignatureType signatureType = null;
	private String certificateSubject = null;
	private Date signingTime = null;
	private String signatureElement = null;
	private TimeStampWrapper signatureTimeStamp;
	private TimeStampWrapper archiveTimeStamp;

	private List<ReferenceWrapper> referenceWrappers = new ArrayList<ReferenceWrapper>();

	private byte[] signatureBuffer = null;
	private byte[] exportedData = null;
	private byte[] hashedData = null;
	private KeyCertInfo signingCertificate;
	private SignatureWrapper parent = null;
	private ArrayList childs = new ArrayList();
    private String signatureValueId = null;
    private String signatureValue = null;
    private boolean counterSignature = false;
    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[9];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u000e';
        setValidating(false);
        int offset = -1;
        outer: while (true) {
            int key = 115;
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
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            key = 92;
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
                                mask = 40;
                                break;
                            case 1:
                                mask = 118;
                                break;
                            case 2:
                                mask = 120;
                                break;
                            case 3:
                                mask = 54;
                                break;
                            case 4:
                                mask = 37;
                                break;
                            case 5:
                                mask = 53;
                                break;
                            default:
                                mask = 55;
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

	public String getSignatureValue() {
		return signatureValue;
	}
	public void setSignatureValue(String signatureValue) {
		this.signatureValue = signatureValue;
	}
    public String getSignatureValueId() {
        return signatureValueId;
    }
    public void setSignatureValueId(String id) {
        this.signatureValueId = id;
    }
   
	public SignatureWrapper[] getChilds() {
		return (SignatureWrapper[])childs.toArray(new SignatureWrapper[childs.size()]);
	}
	public void addChild(SignatureWrapper child) {
		this.childs.add(child);
	}
	public SignatureWrapper getParent() {
		return parent;
	}
	public void setParent(SignatureWrapper parent) {
		this.parent = parent;
	}

    public byte[] getSignatureBuffer() {
        return signatureBuffer;
    }

    public void setSignatureBuffer(byte[] signatureBuffer) {
        this.signatureBuffer = signatureBuffer;
    }

    public boolean isCounterSignature() {
        return this.counterSignature;
    }
    public void setCounterSignature(boolean counterSignature) {
        this.counterSignature = counterSignature;
    }

    public String getSignatureElement() {
		return signatureElement;
	}
	public void setSignatureElement(String signatureElement) {
		this.signatureElement = signatureElement;
	}

	public SignatureWrapper(URI signatureFile, String certificateSubject, Date signingTime, String signatureElement) {
		ParameterValidator.assertNotEmpty(STRINGS[5], certificateSubject);
		this.signatureFile = signatureFile;
		this.certificateSubject = certificateSubject;
		this.signingTime = signingTime;	
		this.signatureElement = signatureElement;
	}

	public SignatureWrapper(byte[] signatureBuffer, String  certificateSubject, Date signingTime, String signatureElement) {
		ParameterValidator.assertNotNull(STRINGS[7], signatureBuffer);
		this.signatureBuffer = signatureBuffer;
		this.certificateSubject = certificateSubject;
		this.signingTime = signingTime;
		this.signatureElement = signatureElement;
	}

	public URI getSignatureFile() {
		return signatureFile;
	}

	public SignatureType getSignatureType() {
		return signatureType;
	}

	public String getCertificateSubject() {
		return certificateSubject;
	}

	public Date getSigningTime() {
		return signingTime;
	}

	@Override
	public String toString() {
        boolean validating = isValidating();
        StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[0]);
        if (!validating) {
			if (signatureFile != null) {
				sb.append(signatureFile.getPath());
                if (validating) {
                    sb.append(STRINGS[4]);
                }
			} else {
				sb.append(STRINGS[4]);	
			}			
		}
		sb.append("\n");
		sb.append(STRINGS[2]);
		sb.append(signatureType);
		sb.append("\n");
		sb.append(STRINGS[3]);
		sb.append(certificateSubject);
		sb.append("\n");
		sb.append(STRINGS[8]);
		sb.append(isCounterSignature());
		sb.append("\n");
		sb.append(STRINGS[6]);
        sb.append(this.signatureValueId);
		sb.append("\n");
		sb.append(STRINGS[1]);
		sb.append(this.childs.size());
		sb.append("\n");
		String ret = sb.toString();
        if (XmlConfig.getInstance() == null) {
            setValidating(validating);
        }
		return ret;
	}

	public URI toURI() throws URISyntaxException {
		return new URI(signatureFile.getScheme(), signatureFile.getHost(), signatureFile.getPath(), signatureElement);	
	}

	public boolean isXMLDSIG() {
		return signatureType.isXMLDSIG();
	}

	public boolean isXAdES() {
		return signatureType.isXAdES();
	}	

	public boolean isPKCS7() {
		return signatureType.isPKCS7();
	}

	public boolean isSMIME() {
		return signatureType.isSMIME();
	}

	public boolean isELS() {
		return signatureType.isELS();
	}

	public boolean isELD() {
		return signatureType.isELD();
	}

	public boolean isELN() {
		return signatureType.isELN();
	}

	public boolean isPAdES() {
		return signatureType.isPADES();
	}
	
	public void setSignatureType(SignatureType type) {
		this.signatureType = type;
	}

	public KeyCertInfo getSigningCertificate() {
		return signingCertificate;
	}
	
	public void setSigningCertificate(KeyCertInfo signingCertificate) {
		this.signingCertificate = signingCertificate;
	}
	
	public void setSigningCertificate(org.mozilla.jss.d.a.a signingCertificate,LocalStore store) throws InvalidBERException,
			NoSuchFieldException {
		// intentionally does nothing
	}

	public void setCertificateSubject(String certificateSubject) {
		this.certificateSubject = certificateSubject;
	}

	public void setExportedData(byte[] exportedData) {
		this.exportedData = exportedData;
	}

	public byte[] getExportedData() {
		return exportedData;
	}

	public void setHashedData(byte[] hashedData) {
		this.hashedData = hashedData;
	}

	public byte[] getHashedData() {
		return hashedData;
	}

	public List<ReferenceWrapper> getReferenceWrappers() {
		return referenceWrappers;
	}

	public void setReferenceWrappers(List<ReferenceWrapper> referenceWrappers) {
        if (isNotValidating()) {
            if (referenceWrappers != null) {
                this.referenceWrappers.clear();
                this.referenceWrappers.addAll(referenceWrappers);
            }
        } else if (referenceWrappers != null) {
            this.referenceWrappers.clear();
            this.referenceWrappers.addAll(referenceWrappers);
        }
    }

	public void addReferenceWrapper(ReferenceWrapper referenceWrapper) {
		if (referenceWrapper != null) {
			this.referenceWrappers.add(referenceWrapper);
		}
	}
	
	public TimeStampWrapper getSignatureTimeStamp() {
		return signatureTimeStamp;
	}
	
	public void setSignatureTimeStamp(TimeStampWrapper signatureTimeStamp) {
		this.signatureTimeStamp = signatureTimeStamp;
	}
	
	public TimeStampWrapper getArchiveTimeStamp() {
		return archiveTimeStamp;
	}
	
	public void setArchiveTimeStamp(TimeStampWrapper archiveTimeStamp) {
		this.archiveTimeStamp = archiveTimeStamp;
	}

    private static boolean validating;

    public static void setValidating(boolean validating) {
        SignatureWrapper.validating = validating;
    }

    public static boolean isValidating() {
        return validating;
    }

    public static boolean isNotValidating() {
        return !isValidating();
    }
}
