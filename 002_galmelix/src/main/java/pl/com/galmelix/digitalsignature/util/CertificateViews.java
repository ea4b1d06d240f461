package pl.com.galmelix.digitalsignature.util;

import java.math.BigInteger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;
import pl.com.galmelix.util.ByteArrayUtil;
import pl.com.galmelix.util.DateTimeHelper;
import pl.com.galmelix.util.ParameterValidator;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.html.HTMLBuilder;
import pl.com.galmelix.util.html.HTMLSizeAttributes;
import pl.com.galmelix.util.html.HTMLTableAttributes;
import pl.com.galmelix.util.html.HTMLTextAttributes;

/**
 * Class creating views (labels and details) from {@link KeyCertInfo} objects.
 */
public class CertificateViews {

    private CertificateViews() { }

	private static final String nonQualifiedTitle;
	private static final String personalTitle;
	private static final String qualifiedTitle;
	private static final String defaultTitle;

	static {
		String[] decoded = new String[55];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setOptions(null);
		// The strings are stored xor-encoded in two packed blocks; every entry after the first
		// one of a block is preceded by a character holding its length.
		int chunkLength = 15;
		int position = -1;
		int key = 81;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 102;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 10;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 17;
			position = -1;
			key = 110;
			lastBlock = true;
		}
		messages = decoded;
		nonQualifiedTitle = MessageManager.getMessage(decoded[14]);
		personalTitle = MessageManager.getMessage(decoded[52]);
		qualifiedTitle = MessageManager.getMessage(decoded[23]);
		defaultTitle = MessageManager.getMessage(decoded[39]);
	}

	/**
	 * Method to load icon for a token slot.
	 * 
	 * @param index -
	 *            index of the slot icon.
	 * @return Icon -
	 *             looked for icon.
	 */
	public static Icon getSlotIcon(int index) {
		return ResourceManager.getIcon(messages[31] + index + messages[11]);
	}

	/**
	 * Get custom text for header.
	 * 
	 * @return String - custom text for header.
	 */
	public static String getHeaderText() {
		return MessageManager.getMessage(messages[50]);
	}

	/**
	 * Method to load icon specific for provided certificate type.
	 * 
	 * @param type -
	 *            SupportedCertificateType type.
	 * @param width -
	 *            Icon width
	 * @return Icon -
	 *             looked for icon.
	 */
	public static Icon getCertificateIconWithSize(SupportedCertificateType type, int width) {
		if (type == SupportedCertificateType.QUALIFIED) {
			return new ImageIcon(IconLoader.getImage(messages[7] + width + messages[21]));
		} else if (type == SupportedCertificateType.NONQUALIFIED) {
			return new ImageIcon(IconLoader.getImage(messages[47] + width + messages[21]));
		} else if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
			return new ImageIcon(IconLoader.getImage(messages[53] + width + messages[21]));
		} else {
			return new ImageIcon(IconLoader.getImage(messages[51] + width + messages[21]));
		}
	}

	/**
	 * Method to load icon specific for provided certificate type.
	 * 
	 * @param type -
	 *            SupportedCertificateType type.
	 * @return Icon -
	 *             looked for icon.
	 */
	public static Icon getCertificateIcon(SupportedCertificateType type) {
		if (type == SupportedCertificateType.QUALIFIED) {
			return new ImageIcon(IconLoader.getImage(messages[37]));
		} else if (type == SupportedCertificateType.NONQUALIFIED) {
			return new ImageIcon(IconLoader.getImage(messages[12]));
		} else if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
			return new ImageIcon(IconLoader.getImage(messages[4]));
		} else {
			return new ImageIcon(IconLoader.getImage(messages[36]));
		}
	}

	/**
	 * Get descriptive name of certificate (from certificate type)
	 * 
	 * @param type -
	 *            SupportedCertificateType type.
	 * @return String -
	 *             descriptive name of certificate.
	 */
	public static String getCertificateLabel(SupportedCertificateType type) {
		if (type == SupportedCertificateType.QUALIFIED) {
			return qualifiedTitle;
		} else if (type == SupportedCertificateType.NONQUALIFIED) {
			return nonQualifiedTitle;
		} else if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
			return personalTitle;
		} else {
			return defaultTitle;
		}
	}

	/**
	 * Tooltip of the icon of a locked slot.
	 *
	 * @return String - descriptive name of a locked certificate.
	 */
	public static String getLockedTooltip() {
		return getCertificateLabel(SupportedCertificateType.LOCKED);
	}

	/**
	 * Appends a line with the label and the value to the buffer. If the label
	 * or the value is empty or null, nothing is added to the buffer.
	 *
	 * @param buffer -
	 *            the stringBuffer.
	 * @param label -
	 *            the label.
	 * @param value -
	 *            the value.
	 * @param bold -
	 *            whether the value is preceded by the bold marker.
	 */
	private static void appendField(final StringBuffer buffer, final String label, final String value, boolean bold) {
		if (StringUtil.isEmpty(label) || StringUtil.isEmpty(value))
			return;
		buffer.append(messages[29]);
		buffer.append(label);
		buffer.append(messages[19]);
		if (bold) {
			buffer.append(messages[5]);
		} else {
			buffer.append(" ");
		}
		buffer.append(value);
		buffer.append(messages[54]);
	}

	/**
	 * Creates a full text with HTML code, formatted for easy display, with the
	 * owner line depending on the certificate type and, if given, the issuer line.
	 *
	 * @param commonName -
	 *            commonName
	 * @param issuer -
	 *            issuer, may be null
	 * @param type -
	 *            certificate type
	 * @param exponent -
	 *            text put before the owner label
	 */
	public static String buildTitleText(final String commonName, final String issuer, final SupportedCertificateType type,
			final String exponent) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append(messages[46]);
		if (type == SupportedCertificateType.QUALIFIED) {
			appendField(buffer, exponent + " "
					+ MessageManager.getMessage(messages[20]), commonName, true);
		} else if (type == SupportedCertificateType.NONQUALIFIED) {
			appendField(buffer, exponent + " "
					+ MessageManager.getMessage(messages[15]), commonName, true);
		} else if (type == SupportedCertificateType.NONQUALIFIED_OSOBISTY) {
			appendField(buffer, exponent + " "
					+ MessageManager.getMessage(messages[9]), commonName, true);
		} else {
			appendField(buffer, exponent + " "
					+ MessageManager.getMessage(messages[45]), commonName, true);
		}
		if (issuer != null)
			appendField(buffer, MessageManager.getMessage(messages[1]), issuer, true);
		
		buffer.append(messages[48]);
		return buffer.toString();
	}

	/**
	 * Creates a full HTML-encoded multi-line text, describing
	 * <code>KeyCertInfo</code>. formatted for easy display
	 * 
	 * @param keyCertInfo -
	 *            wrapper
	 * @return String - text with info about the certificate
	 */
	public static String describeKeyCert(KeyCertInfo keyCertInfo) {
		if (keyCertInfo.getCertificateType() != SupportedCertificateType.LOCKED)
			return buildTitleText(keyCertInfo.getBasicSubject(), keyCertInfo.getBasicIssuer(), keyCertInfo
					.getCertificateType(),keyCertInfo.getCertOrigin());
		else
			return buildTitleText(keyCertInfo.getSlotName(), null, keyCertInfo.getCertificateType(), keyCertInfo.getCertOrigin());
	}

	/**
	 * Method to load CertificateDetails from info.
	 * 
	 * @param info -
	 *            wrapper
	 * 
	 * @return CertificateDetails - newly created CD object, or null if info is null
	 */
	public static CertificateDetails toCertificateDetails(KeyCertInfo info) {
		if (info != null) {
			if (info.isLocked())
				return CertificateDetails.createLocked();
			return new CertificateDetails(info.getBasicSubject(), info.getExtendedSubject(), info.getBasicIssuer(), info
					.getExtendedIssuer(), info.getSerial(), info.getCertificateType(), info.getCert(), info
					.getValidityNotBefore(), info.getValidityNotAfter(),info.getCertOrigin());
		}
		return null;
	}

	/**
	 * Creates HTML block containing the subject, the issuer and the serial
	 * number of a certificate.
	 * 
	 * @param subject - the subject, must not be empty
	 * @param issuer - the issuer
	 * @param serial - the serial number
	 * @param certType - the certificate type
	 * @return the HTML text
	 */
	private static String buildDetailHtml(String subject, String issuer, String serial, SupportedCertificateType certType) {
		ParameterValidator.assertNotEmpty(messages[28], subject);

		HTMLBuilder html = new HTMLBuilder();
		html.addText(certType == SupportedCertificateType.QUALIFIED ? MessageManager.getMessage(messages[35])
				: certType == SupportedCertificateType.NONQUALIFIED?MessageManager.getMessage(messages[32])
						: certType == SupportedCertificateType.NONQUALIFIED_OSOBISTY?MessageManager.getMessage(messages[42])
						        
						        : MessageManager.getMessage(messages[0]), HtmlStyles.LABEL);
		html.addBR();
		html.addText(subject);
		if (!StringUtil.isEmpty(issuer)) {
			html.addBR(2);
			html.addText(MessageManager.getMessage(messages[49]), HtmlStyles.LABEL);
			html.addBR();
			if (certType != SupportedCertificateType.LOCKED)
				html.addText(issuer);
			else
				html.addText(issuer, new HTMLTextAttributes(messages[16]));
		}
		if (!StringUtil.isEmpty(serial)) {
			html.addBR(2);
			html.addText(MessageManager.getMessage(messages[25]), HtmlStyles.LABEL);
			html.addNBSP(3);
			html.addText(serial);
			html.addText(messages[40] + toHexSerial(serial) + "");
		}
		return html.toHTMLString();
	}

	/**
	 * If possible, calculates the hex-encoded form of certificate's serial
	 * number.
	 * 
	 * @param serial -
	 *            the serial number from keyCertInfo object.
	 * @return String - the HEX-encoded form of certificate's serial number.
	 */
	private static String toHexSerial(String serial) {
		String hexSerial;
		try {
			hexSerial = ByteArrayUtil.toHexString(new BigInteger(serial).toByteArray());
		} catch (Exception ex) {
			hexSerial = "";
		}
		return hexSerial;
	}

	/**
	 * Creates HTML code containing detailed information about desired
	 * certificate object.
	 * 
	 * @param keyCertInfo -
	 *            info object encapsulating the certificate
	 * @return String - the HTML text.
	 */
	public static String describeExtended(KeyCertInfo keyCertInfo) {
		return buildDetailHtml(keyCertInfo.getExtendedSubject(), keyCertInfo.getExtendedIssuer(), keyCertInfo.getSerial(),keyCertInfo.getCertificateType());
	}

	/**
	 * Creates HTML code containing detailed information about the desired
	 * certificate object.
	 * 
	 * @param details -
	 *            info object encapsulating the certificate
	 * @return String - the HTML text.
	 */
	public static String describeDetails(CertificateDetails details) {
		return buildDetailHtml(details.getSubject(), details.getIssuer(), details.getSerial(), details.getCertificateType());
	}

	/**
	 * Creates HTML code containing detailed information about the rich object.
	 * 
	 * @param details -
	 *            a CertificateDetails object, containing certificate data.
	 * @return String - the HTML in text format.
	 */
	public static String buildDetailsHtml(CertificateDetails details) {
		ParameterValidator.assertNotNull(messages[10], details);

		HTMLBuilder html = new HTMLBuilder();
		String textDescription = "";

		if (details.getOrigin() != null) {
			textDescription += details.getOrigin() + " ";
		}

		textDescription += details.getCertificateType() == SupportedCertificateType.QUALIFIED ? MessageManager.getMessage(messages[35])
				: details.getCertificateType() == SupportedCertificateType.NONQUALIFIED ? MessageManager.getMessage(messages[32])
						: details.getCertificateType() == SupportedCertificateType.NONQUALIFIED_OSOBISTY? MessageManager.getMessage(messages[42]) : MessageManager.getMessage(messages[27]);

		html.addText(textDescription, HtmlStyles.LABEL);
		html.addBR();
		html.addText(details.getSubject());

		html.addBR(2);
		html.addText(MessageManager.getMessage(messages[49]), HtmlStyles.LABEL);
		html.addBR();
		html.addText(details.getIssuer());

		html.addBR(2);
		html.addText(MessageManager.getMessage(messages[2]), HtmlStyles.LABEL);
		html.addNBSP(3);
		html.addText(details.getSerial());
		html.addText(messages[44] + toHexSerial(details.getSerial()) + "");


		html.addBR(2);
		html.addText(MessageManager.getMessage(messages[18]) + "", HtmlStyles.LABEL);
		html.addNBSP(3);

		if (details.getCertificateType() != SupportedCertificateType.LOCKED)
			html.addText(DateTimeHelper.toString(details.getValidFrom(), messages[33]));
		else
			html.addText(messages[6]);

		html.addBR();

		html.addText(MessageManager.getMessage(messages[3]) + "", HtmlStyles.LABEL);
		html.addNBSP(3);

		if (details.getCertificateType() != SupportedCertificateType.LOCKED)
			html.addText(DateTimeHelper.toString(details.getValidTo(), messages[33]));
		else
			html.addText(messages[17]);

		return html.toHTMLString();
	}

    /**
     * Creates HTML table with detailed information about the certificate of
     * the given info object, showing all sections.
     *
     * @param info           - info object encapsulating the certificate
     * @param maxWidthPixels - preferred width of the result, measured in pixels.
     * @return String - the HTML in text format.
     */
    public static String buildCertificateHtml(KeyCertInfo info, int maxWidthPixels) {
        return buildCertificateHtmlWithFlags(info, maxWidthPixels, true, true, true);
    }

    public static String buildCertificateHtmlWithFlags(KeyCertInfo info, int maxWidthPixels,
                                                       boolean issuer, boolean serial, boolean validity) {
        return buildDetailsTable(toCertificateDetails(info), maxWidthPixels,
                issuer, serial, validity);
    }

	public static String buildDetailsTable(CertificateDetails details, int maxWidthPixels,
			                               boolean issuer, boolean serial, boolean validity) {
		if (details == null)
			return null;

		HTMLBuilder html = new HTMLBuilder();
		html.openTABLE(new HTMLTableAttributes(Integer.toString(maxWidthPixels), null));
		html.openTR();
		html.openTD();

		String textDescription = "";

		if (details.getOrigin() != null) {
			textDescription += details.getOrigin() + " ";
		}

		textDescription += details.getCertificateType() == SupportedCertificateType.QUALIFIED ? MessageManager.getMessage(messages[35])
				: details.getCertificateType() == SupportedCertificateType.NONQUALIFIED ? MessageManager.getMessage(messages[32])
						: details.getCertificateType() == SupportedCertificateType.NONQUALIFIED_OSOBISTY? MessageManager.getMessage(messages[42]) : MessageManager.getMessage(messages[0]);

		html.addText(textDescription, HtmlStyles.LABEL);
		html.addBR();
		html.addText(details.getSubject());

		if (issuer) {
			html.addBR(2);
			html.addText(MessageManager.getMessage(messages[49]), HtmlStyles.LABEL);
			html.addBR();
			html.addText(details.getIssuer());
		}

		if (serial) {
			html.addBR(2);
			html.addText(MessageManager.getMessage(messages[25]), HtmlStyles.LABEL);
			html.addNBSP(3);
			html.addText(details.getSerial());
			html.addText(messages[40] + toHexSerial(details.getSerial()) + "");
		}

		if (validity && details.getCertificateType() != SupportedCertificateType.LOCKED) {

			html.addBR(2);
			html.addText(MessageManager.getMessage(messages[13]) + "", HtmlStyles.LABEL);
			html.addNBSP(3);
				html.addText(DateTimeHelper.toString(details.getValidFrom(), messages[33]));

			html.addBR();
			html.addText(MessageManager.getMessage(messages[8]) + "", HtmlStyles.LABEL);
			html.addNBSP(3);
				html.addText(DateTimeHelper.toString(details.getValidTo(), messages[33]));
		}
		html.closeTD();
		html.closeTR();
		html.closeTABLE();
		return html.toHTMLString();
	}

	/**
	 * Creates HTML code containing detailed information about the desired certificate object.
     * Presets all flags to true. Returns the details.
	 * 
	 * @param details - a CertificateDetails object, containing certificate data.
	 * @param maxWidthPixels - preferred width of the result, measured in pixels.
	 * @return String - the HTML in text format.
	 */
	public static String buildDetailsTableDefault(CertificateDetails details, int maxWidthPixels) {
        return buildDetailsTable(details, maxWidthPixels, true, true, true);
    }

	/**
	 * Creates HTML code containing detailed information about wrapped signature.
	 * 
	 * @param signature -
	 *            the wrapped signature
	 * @param maxWidthPixels -
	 *            preferred width, measured in pixels
	 * @return String - the HTML text
	 */
	public static String buildSignatureHtml(SignatureWrapper signature, int maxWidthPixels) {
		ParameterValidator.assertNotNull(messages[38], signature);

		HTMLBuilder html = new HTMLBuilder();
		html.openTABLE();
		html.openTR();
		html.openTD(new HTMLSizeAttributes(maxWidthPixels));

		html.addText(MessageManager.getMessage(messages[24]) + "", HtmlStyles.LABEL);
		html.addNBSP(3);
		if (signature.isCounterSignature()) {
					html.addText(signature.getSignatureType().toString() + messages[43] + MessageManager.getMessage(messages[26]) + "");
		} else {
			html.addText(signature.getSignatureType().toString());
		}

		html.addBR();
		html.addText(MessageManager.getMessage(messages[41]) + "", HtmlStyles.LABEL);
		html.addNBSP(3);
		html.addText(signature.getCertificateSubject());
		html.addBR();

		html.addText(MessageManager.getMessage(messages[22]) + "", HtmlStyles.LABEL);
		html.addNBSP(3);
		if (signature.getSignatureTimeStamp() != null) {
			html.addText(DateTimeHelper.toString(signature.getSignatureTimeStamp().getTimeStampTime(), messages[30]));
		} else {
			html.addText(messages[34]);
		}

		html.closeTD();
		html.closeTR();
		html.closeTABLE();

		return html.toHTMLString();
	}

    public static void setOptions(BaseDialog[] options) {
        CertificateViews.options = options;
    }

    public static BaseDialog[] getOptions() {
        return options;
    }

    private static BaseDialog[] options = null;

    private static final java.lang.String[] messages;
}
