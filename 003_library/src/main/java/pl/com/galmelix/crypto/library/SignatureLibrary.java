package pl.com.galmelix.crypto.library;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.common.utils.EncodingUtils;
import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;
import pl.com.galmelix.crypto.library.helper.LibraryException;
import pl.com.galmelix.crypto.library.helper.SignatureInfoHelper;
import pl.com.galmelix.crypto.library.simple.SimpleUtils;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.transport.BinaryRequest;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.TransportConfig;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.XmlConstants;
import pl.com.galmelix.xml.XmlException;
import pl.com.galmelix.xml.model.AlgorithmElement;
import pl.com.galmelix.xml.g.DataObjectReferenceElement;
import pl.com.galmelix.xml.g.IssuerElement;
import pl.com.galmelix.xml.model.KeyUsageElement;
import pl.com.galmelix.xml.model.OpenCertificateParams;
import pl.com.galmelix.xml.model.ParametersElement;
import pl.com.galmelix.xml.g.SerialNumberElement;
import pl.com.galmelix.xml.model.SignatureInfoPart;
import pl.com.galmelix.xml.g.SubjectElement;
import pl.com.galmelix.xml.model.TransformElement;
import pl.com.galmelix.xml.model.XmlBinaryData;
import pl.com.galmelix.xml.model.XmlBooleanElement;
import pl.com.galmelix.xml.model.XmlCertificate;
import pl.com.galmelix.xml.model.XmlCertificateDescription;
import pl.com.galmelix.xml.model.XmlCertificateEntry;
import pl.com.galmelix.xml.model.XmlCertificateInfo;
import pl.com.galmelix.xml.model.XmlCertificateList;
import pl.com.galmelix.xml.model.XmlDataObject;
import pl.com.galmelix.xml.model.XmlDataObjectReference;
import pl.com.galmelix.xml.model.XmlDocumentEntry;
import pl.com.galmelix.xml.model.XmlDocumentInfo;
import pl.com.galmelix.xml.model.XmlDocumentNode;
import pl.com.galmelix.xml.model.XmlDocumentPackage;
import pl.com.galmelix.xml.model.XmlEnvelopeItem;
import pl.com.galmelix.xml.model.XmlEnvelopeRequest;
import pl.com.galmelix.xml.model.XmlParameter;
import pl.com.galmelix.xml.model.XmlSignatureAttributes;
import pl.com.galmelix.xml.model.XmlSignatureFormat;
import pl.com.galmelix.xml.model.XmlSignatureGroup;
import pl.com.galmelix.xml.model.XmlSignatureNode;
import pl.com.galmelix.xml.model.XmlSignaturePart;
import pl.com.galmelix.xml.model.XmlSignatureProperties;
import pl.com.galmelix.xml.model.XmlSignatureRef;
import pl.com.galmelix.xml.model.XmlSignatureRequest;
import pl.com.galmelix.xml.model.XmlSignatureResult;
import pl.com.galmelix.xml.model.XmlSignatureTree;
import pl.com.galmelix.xml.model.XmlSignedProperties;
import pl.com.galmelix.xml.model.XmlTimestampElement;
import pl.com.galmelix.xml.model.common.FormatType;

import sun.security.util.DerValue;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.CertificatePoliciesExtension;
import sun.security.x509.PolicyInformation;

/**
 * Main library class.<br/>
 * This class acts as a proxy for {@link TaskProcessor}.<br/>
 */
public final class SignatureLibrary {

	private static final String[] s;

	// Decodes the string table.
	static {
		String[] table = new String[34];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int position = -1;
		int key = 12;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0: mask = 16;
				break;
				case 1: mask = 23;
				break;
				case 2: mask = 125;
				break;
				case 3: mask = 102;
				break;
				case 4: mask = 23;
				break;
				case 5: mask = 78;
				break;
				default: mask = 17;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block is decoded with another key.
			data = "";
			dataLength = "".length();
			chunkLength = '3';
			position = -1;
			key = 87;
			lastBlock = true;
		}
		s = table;
	}

	private TaskProcessor processor;

	/**
	 * Default constructor.<br/>
	 * @param profile profile passed to the task processor
	 * @throws EngineException
	 */
	public SignatureLibrary(final String profile)
			throws EngineException {
		SerialNumberElement.enabled = true;
		this.processor = new TaskProcessor(profile);
		this.processor.setEmbedded(true);
	}

	/**
	 * @param profile profile passed to the task processor
	 * @param debug transport debug switch
	 * @throws EngineException
	 */
	public SignatureLibrary(final String profile, final boolean debug)
			throws EngineException {
		this(profile);
		TransportConfig.setDebug(debug);
	}

	/**
	 * @param source an input URI or base64 encoded data
	 * @return
	 * @throws EngineException
	 */
	private XmlCertificate toInputPart(final Object source)
			throws EngineException {
		XmlCertificate cert = new XmlCertificate();
		try {
			if (source instanceof URI) {
				URI uri = (URI) source;
				cert.setReference(
						SimpleUtils.createInputURI(uri.toASCIIString()));
			} else {
				cert.setData(
						new XmlBinaryData(
								this.decodeBase64(
										(String) source)));
			}
		} catch (EngineException _x) {
			throw _x;
		}
		return cert;
	}

	/**
	 * @param uri
	 * @return
	 */
	private XmlCertificateInfo toOutputPart(final URI uri) {
		XmlCertificateInfo info = new XmlCertificateInfo();
		if (uri != null) {
			info.setReference(
					SimpleUtils.createOutputURI(uri.toASCIIString()));
		} else {
			info.setData(new XmlBinaryData());
		}
		return info;
	}

	/**
	 * @param aCertificate
	 * @param aOutputInfo
	 * @return
	 */
	private XmlSignaturePart buildRequest(final XmlCertificate aCertificate,
			final XmlCertificateInfo aOutputInfo) {
		XmlSignaturePart element = new XmlSignaturePart();
		element.setVersion(XmlConstants.getVersion());
		element.setInput(aCertificate);
		element.setOutput(aOutputInfo);
		return element;
	}

	/**
	 * @param source
	 * @param uri
	 * @return
	 * @throws EngineException
	 */
	private XmlSignaturePart buildRequestFor(final Object source, final URI uri)
			throws EngineException {
		return this.buildRequest(this.toInputPart(source), this.toOutputPart(uri));
	}

	/**
	 * @param sources
	 * @param uris
	 * @throws EngineException
	 */
	private XmlSignatureTree buildTaskList(final Object[] sources, final URI[] uris,
			final String certificateName) throws EngineException {
		if (certificateName != null) {
			try {
				this.processor.setSigningCertificate(certificateName);
			} catch (EngineException _x) {
				throw _x;
			}
		}

		XmlSignatureNode group = new XmlSignatureNode();
		group.setFormat(new XmlSignatureFormat(s[5]));
		group.setOption(new XmlBooleanElement(true));

		for (int a = 0; a < sources.length; a++) {
			XmlSignaturePart part = this.buildRequestFor(sources[a], uris[a]);
			group.addPart(part);
		}
		XmlSignatureTree tree = new XmlSignatureTree();
		tree.addSignatureNode(group);
		return tree;
	}

	/**
	 * @param source
	 * @param uri
	 * @throws EngineException
	 */
	private XmlSignatureTree buildSingleTaskList(final Object source, final URI uri,
			final String certificateName) throws EngineException {
		Object[] objArray = new Object[] { source };

		URI[] uris = new URI[] { uri };
		return this.buildTaskList(objArray, uris, certificateName);
	}

	/**
	 * @param inputUri input file
	 * @param outputUri output file
	 * @param certificateName certificate name to use
	 * @param password password safe password
	 * @return task ID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signFiles(final URI inputUri, final URI outputUri,
			final String certificateName, final String password)
			throws EngineException, LibraryException {
		URI[] inUri = new URI[] { inputUri };
		URI[] ouUri = new URI[] { outputUri };
		return this.signFiles(inUri, ouUri, certificateName, password);

	}

	/**
	 * @param inputUriArray Array of input files
	 * @param outputUriArray Array of output files
	 * @param certificateName certificate name to use
	 * @param password password as a String
	 * @return task ID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signFiles(final URI[] inputUriArray,
			final URI[] outputUriArray, final String certificateName,
			final String password) throws EngineException,
			LibraryException {
		try {
			XmlSignatureTree t = this.buildTaskList(inputUriArray,
					outputUriArray, certificateName);
			return this.doTaskWithPassword(t, password);
		} catch (EngineException _x) {
			throw _x;
		} finally {
			this.processor.reset();
		}
	}

	/**
	 * @param inputUri input file
	 * @param outputUri output file
	 * @param certificateName certificate name to use
	 * @return task ID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signFiles(final URI inputUri, final URI outputUri,
			final String certificateName) throws EngineException,
			LibraryException {
		URI[] inUri = new URI[] { inputUri };
		URI[] outUri = new URI[] { outputUri };
		return this.signFiles(inUri, outUri, certificateName);

	}

	/**
	 * @param inputUriArray Array of input files
	 * @param outputUriArray Array of output files
	 * @param certificateName certificate name to use
	 * @return task ID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signFiles(final URI[] inputUriArray,
			final URI[] outputUriArray, final String certificateName)
			throws EngineException, LibraryException {
		try {
			XmlSignatureTree t = this.buildTaskList(inputUriArray,
					outputUriArray, certificateName);
			return this.processor.doTaskList(t);
		} catch (EngineException _x) {
			throw _x;
		} finally {
			this.processor.reset();
		}
	}

	/**
	 * @param dataToSign data to sign
	 * @param certificateName certificate name to use
	 * @return task ID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signData(final String dataToSign, final String certificateName)
			throws EngineException, LibraryException {
		try {
			XmlSignatureTree t =
					this.buildSingleTaskList(dataToSign, null, certificateName);
			return this.processor.doTaskList(t);
		} catch (EngineException _x) {
			throw _x;
		} finally {
			this.processor.reset();
		}
	}

    /**
     * @param aDataToSign data to sign
     * @param aCertificateName certificate name to use
     * @param aPassword password to use
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signData(final String aDataToSign, final String aCertificateName,
            final String aPassword)
            throws EngineException, LibraryException {
        try {
            XmlSignatureTree t =
                    this.buildSingleTaskList(aDataToSign, null, aCertificateName);
            return this.doTaskWithPassword(t, aPassword);
        } catch (EngineException _x) {
            throw _x;
        } finally {
            this.processor.reset();
        }
    }

	/**
	 * @param dataToSign data to sign
	 * @param outputUri output file
	 * @param certificateName certificate name to use
	 * @return task ID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signData(final String dataToSign, final URI outputUri,
			final String certificateName) throws EngineException,
			LibraryException {
		try {
			XmlSignatureTree t =
					this.buildSingleTaskList(dataToSign, outputUri, certificateName);
			return this.processor.doTaskList(t);
		} catch (EngineException _x) {
			throw _x;
		} finally {
			this.processor.reset();
		}

	}

    /**
     * @param aDataToSign data to sign
     * @param aOutputUri output file
     * @param aCertificateName certificate name to use
     * @param aPassword password to use
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signData(final String aDataToSign, final URI aOutputUri,
            final String aCertificateName, final String aPassword) throws EngineException,
            LibraryException {
        try {
            XmlSignatureTree t =
                    this.buildSingleTaskList(aDataToSign, aOutputUri, aCertificateName);
            return this.doTaskWithPassword(t, aPassword);
        } catch (EngineException _x) {
            throw _x;
        } finally {
            this.processor.reset();
        }

    }

    /**
     * Builds a request for all signatures found in the given document and runs it.<br/>
     * @param aUri URI to be scanned for signatures
     * @param aAllCertificates whether to add certificate parameters to each signature entry
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signUriTree(final URI aUri, boolean aAllCertificates)
            throws EngineException, LibraryException {
    	URI[] uriA = new URI[] {aUri};
    	return signUriTree(uriA, aAllCertificates);
    }

    /**
     * @param aUriArray array of URIs to be scanned for signatures
     * @param aAllCertificates whether to add certificate parameters to each signature entry
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signUriTree(final URI[] aUriArray, boolean aAllCertificates)
            throws EngineException, LibraryException {

        XmlSignatureTree taskTree = null;
        XmlDocumentNode baseRequest = buildBaseRequest();
        try {
            for (int a = 0; a < aUriArray.length; a++) {

                XmlDataObject dataObject = new XmlDataObject();
                DataObjectReferenceElement inElement =
                        SimpleUtils.createInputURI(aUriArray[a].toASCIIString());
                dataObject.setReference(inElement);
                XmlDocumentEntry documentEntry = new XmlDocumentEntry();
                SignatureWrapper[] topNodes =
                        SignatureHelper.getSignatureTree(inElement.getUri());

                this.addSignatures(topNodes, documentEntry, aAllCertificates);
                documentEntry.setDataObject(dataObject);
                baseRequest.addEntry(documentEntry);

            }

            taskTree = new XmlSignatureTree();
            taskTree.addDocumentNode(baseRequest);

        } catch (URISyntaxException _x) {
            throw new EngineException(_x.getMessage(), _x);
        }
        return this.processor.doTaskList(taskTree);
    }

    /**
     * @param aUri URI to be scanned for signatures
     * @param aAllCertificates whether to add certificate parameters to each signature entry
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signUriTreeWrapped(final URI aUri, boolean aAllCertificates)
            throws LibraryException, EngineException {
    	URI[] uriA = new URI[] {aUri};
    	return signUriTreeWrapped(uriA, aAllCertificates);
    }

    
    /**
     * @param aUriArray array of URIs to be scanned for signatures
     * @param aAllCertificates whether to add certificate parameters to each signature entry
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signUriTreeWrapped(URI[] aUriArray, boolean aAllCertificates)
           throws EngineException, LibraryException {

       XmlSignatureTree taskTree = null;
       XmlDocumentNode              baseRequest = buildBaseRequest();
       try {
           for (int a = 0; a < aUriArray.length; a++) {
                 
               XmlDataObject dataObject        = new XmlDataObject();
               DataObjectReferenceElement inElement =
                       SimpleUtils.createInputURI(aUriArray[a].toASCIIString());
               dataObject.setReference(inElement);
               XmlDocumentEntry documentEntry = new XmlDocumentEntry();
               SignatureWrapper[] topNodes =
                       SignatureHelper.getSignatureTree(inElement.getUri());

               try {
                    this.addSignatures(topNodes, documentEntry, aAllCertificates);
               } catch (URISyntaxException _x) {
                   throw _x;
               }
               documentEntry.setDataObject(dataObject);
               baseRequest.addEntry(documentEntry);
               
           }

           taskTree = new XmlSignatureTree();

           taskTree.addDocumentNode(baseRequest);
           return doTaskWithPassword(taskTree, null);

       } catch (URISyntaxException _x) {
           throw new EngineException(_x.getMessage(), _x);
       }
    }

    /**
     * @param aUriArray document bytes to be scanned for signatures
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signBytes(byte[] aUriArray)
            throws EngineException, LibraryException {
        return this.signBytesTree(aUriArray, false);
    }

    /**
     * @param aUriArray document bytes to be scanned for signatures
     * @param aAllCertificates whether to add certificate parameters to each signature entry
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    private String signBytesTree(final byte[] aUriArray, boolean aAllCertificates)
            throws EngineException, LibraryException {
        XmlSignatureTree taskTree = null;
        XmlDocumentNode              baseRequest = buildBaseRequest();
        try {
               XmlDataObject dataObject        = new XmlDataObject();
               XmlBinaryData inElement = new XmlBinaryData();
               inElement.setBytes(aUriArray);
               dataObject.setData(inElement);
               XmlDocumentEntry documentEntry = new XmlDocumentEntry();
               SignatureWrapper[] topNodes =
                       SignatureHelper.getSignatureTree(aUriArray);

               this.addSignatures(topNodes, documentEntry, aAllCertificates);
               documentEntry.setDataObject(dataObject);
               baseRequest.addEntry(documentEntry);

           taskTree = new XmlSignatureTree();

           taskTree.addDocumentNode(baseRequest);
           return doTaskWithPassword(taskTree, null);

        } catch (URISyntaxException _x) {
            _x.printStackTrace();
            throw new EngineException(_x.getMessage(), _x);
        }
    }

    /**
     * @param aUriArray base64 encoded document to be scanned for signatures
     * @param aAllCertificates whether to add certificate parameters to each signature entry
     * @return task ID
     * @throws EngineException
     * @throws LibraryException
     */
    public String signEncodedTree(final String aUriArray, boolean aAllCertificates)
           throws EngineException, LibraryException {
        return this.signEncodedRaw(this.decodeBase64(aUriArray), aAllCertificates);
    }

	/**
	 * Sign signatures found in a byte array.
	 * @param aUriArray bytes to sign
	 * @return taskID
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signBytesRaw(final byte[] aUriArray)
			throws EngineException, LibraryException {
		return signEncodedRaw(aUriArray, false);
	}

	/**
	 * @param aUriArray Bytes to sign
	 * @param aAllCertificates whether to add certificate parameters to each signature entry
	 * @return TaskId
	 * @throws EngineException
	 * @throws LibraryException
	 */
	private String signEncodedRaw(final byte[] aUriArray,
			boolean aAllCertificates)
			throws EngineException,
			LibraryException {

		XmlSignatureTree taskTree = null;
		XmlDocumentNode baseRequest = buildBaseRequest();

		try {
			XmlDataObject dataObject = new XmlDataObject();

			XmlBinaryData inElement = new XmlBinaryData();
			inElement.setBytes(aUriArray);
			dataObject.setData(inElement);
			XmlDocumentEntry documentEntry = new XmlDocumentEntry();
			SignatureWrapper[] topNodes =
					SignatureHelper.getSignatureTree(aUriArray);

			this.addSignatures(topNodes, documentEntry, aAllCertificates);
			documentEntry.setDataObject(dataObject);
			baseRequest.addEntry(documentEntry);
			taskTree = new XmlSignatureTree();
			taskTree.addDocumentNode(baseRequest);
			return this.processor.doTaskList(taskTree);

		} catch (URISyntaxException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Sign a base64 encoded document.<br/>
	 * @param aUriArray a string to sign
	 * @param aAllCertificates whether to add certificate parameters to each signature entry
	 * @return TaskId
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signBytesRaw(final String aUriArray,
			boolean aAllCertificates)
			throws EngineException, LibraryException {
		return this.signBytesTree(this.decodeBase64(aUriArray), aAllCertificates);
	}

	/**
	 * Base64 block extraction between a start and an end tag.<br/>
	 * Returns null if the tags are absent.<br/>
	 * @param sourceText source text to extract sequence from
	 * @return a byte array representation of sequence
	 * @throws EngineException on errors
	 */
	public static byte[] extractBase64Block(final String sourceText)
			throws EngineException {
		byte[] result = null;
		final String source = sourceText;

		if (0 <= source.indexOf(s[19])) {
			int start = source.indexOf(s[19]) + s[19].length();
			int end = source.indexOf(s[21], start);
			if (0 < end) {
				String barray = source.substring(start, end);
				result = SignatureLibrary.decodeBase64(barray);
			}
		}
		return result;
	}

	/**
	 * @param sourceText
	 * @return
	 * @throws EngineException
	 */
	public static String extractSection(final String sourceText)
			throws EngineException {
		String result = "";
		if (0 <= sourceText.indexOf(s[28])) {
			int start = sourceText.indexOf(s[28]) + s[28].length();
			int end = sourceText.indexOf(s[14], start);
			if (0 < end) {
				result = sourceText.substring(start, end);
			}
		}
		return result;
	}

	/**
	 * Extract signatures from source file and save it to destination.
	 * @param uri an {@link java.net.URI URI} to parse for signatures
	 * @param sigFile a destination files
	 * @throws EngineException on various errors
	 */
	public static void exportSignatures(final URI uri, final String sigFile)
			throws EngineException {
		try {
			SignatureWrapper[] topNodes = SignatureHelper.getSignatureTree(uri);
			for (int i = 0;; i++) {
				if (i >= topNodes.length) {
					return;
				}
				File f = new File(sigFile);
				if (topNodes.length > 1) {
					String path = new File(sigFile).getParent();
					String extension = EncodingUtils.getExtension(sigFile);
					String prefix = EncodingUtils.getBaseName(sigFile);
					f = new File(path, prefix + String.valueOf(i) + extension);
				}
				SignatureHelper.saveSignature(topNodes[i], f, null);
			}
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		} finally {
			EncodingUtils.cleanup();
		}
	}

	/**
	 * Extract signature bytes from the source data.
	 * @param data data to parse for signatures
	 * @return bytes of the last signature found, or null if there is none
	 * @throws EngineException on various errors
	 */
	public static byte[] extractSignatureBytes(final byte[] data)
			throws EngineException {
		byte[] result = null;
		try {
			SignatureWrapper[] topNodes = SignatureHelper.getSignatureTree(data);
			for (int i = 0; i < topNodes.length; i++) {
				result = SignatureHelper.getSignatureBytes(topNodes[i], null);
			}
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		} finally {
			EncodingUtils.cleanup();
		}
		return result;
	}

	/**
	 * List certificate stored in certificate provider and available to engines.
	 * @return an array of certificate names
	 * @throws EngineException Encapsulates all other exceptions
	 */
	public String[] listCertificates()
			throws EngineException {
		try {
			String[] aliases = this.processor.listCertificates();
			return aliases;
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Joins the names of the available certificates into one text.
	 * @return the joined certificate names
	 * @throws EngineException Encapsulates all other exceptions
	 */
	public String joinCertificateNames()
			throws EngineException {
		StringBuilder joinedNames = new StringBuilder(s[33]);
		String[] aliases = this.listCertificates();
		for (String a : aliases) {
			joinedNames.append(a);
		}
		joinedNames.append(s[26]);
		return joinedNames.toString();
	}

	/**
	 * @param source byte array to parse
	 * @param extended requests extended output
	 * @return a marshaled object representation as a text buffer
	 * @throws EngineException on errors
	 */
	public static String parseSignatureInfo(final byte[] source,
			final boolean extended)
			throws EngineException {
		try {
			SignatureInfoHelper cable = new SignatureInfoHelper();
			byte[] date = cable.buildArchiveFromBytes(source, extended);
			return new String(date, s[20]);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * @param uri {@link java.net.URI URI} to parse
	 * @param extended requests extended output
	 * @return a marshaled object representation as a text buffer
	 * @throws EngineException on errors
	 */
	public static String parseSignatureInfo(final URI uri, final boolean extended)
			throws EngineException {
		try {
			SignatureInfoHelper cable = new SignatureInfoHelper();
			byte[] date = cable.buildArchiveFromUri(uri, extended);
			return new String(date, s[4]);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Simply converts an array of bytes into base64.<br/>
	 * @param dataToConvert what to encode
	 * @return a string representation of data array
	 * @throws EngineException on errors
	 */
	public static String encodeBase64(final byte[] dataToConvert)
			throws EngineException {
		try {
			PublicProvider pp = new PublicProvider();
			return pp.binToB64(dataToConvert);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Same as {@link #encodeBase64(byte[])} but operates with
	 * strings.<br/>
	 * @param dataToConvert Text buffer to encode
	 * @return base64 encoded string
	 * @throws EngineException on any error
	 */
	public static String encodeBase64Text(final String dataToConvert)
			throws EngineException {
		try {
			PublicProvider pp = new PublicProvider();

			return pp.binToB64(dataToConvert.getBytes(s[20]));
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Convert a base64 encoded file to binary file.
	 * @param inFile base64 file to decode
	 * @param outFile resulting binary file
	 * @throws EngineException on errors
	 */
	public static void decodeBase64File(final File inFile,
			final File outFile)
			throws EngineException {
		try {
			PublicProvider pp = new PublicProvider();
			pp.b64ToBin(inFile, outFile);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Decoder for base64-encoded strings.<br/>
	 * @param dataToConvert encoded string
	 * @return decoded bytes
	 * @throws EngineException
	 */
	public static byte[] decodeBase64(final String dataToConvert)
			throws EngineException {
		try {
			PublicProvider pp = new PublicProvider();
			return pp.b64ToBin(dataToConvert);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Describe input certificate and return it's basic information as text.<br/>
	 * Issuer, subject, serial number and key usage are included.<br/>
	 * @param aCertificate certificate too describe
	 * @return certificate information string
	 * @throws EngineException
	 */
	public static String describeCertificate(final byte[] aCertificate)
			throws EngineException {
		try {
			KeyCertInfo cert = new KeyCertInfo();
			cert.setCert(aCertificate);
			XmlCertificateDescription rootNode =
					new XmlCertificateDescription();
			rootNode.setIssuer(
					new IssuerElement(cert.getBasicIssuer()));
			rootNode.setSubject(
					new SubjectElement(cert.getBasicSubject()));
			rootNode.setSerialNumber(
					new SerialNumberElement(cert.getSerial()));
			rootNode.setKeyUsage(new KeyUsageElement(cert.getKeyUsage()));
			return new String(rootNode.encode("", s[27]), s[29]);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Same as {@link #describeCertificate(byte[])}, but takes the
	 * certificate as a string.<br/>
	 * @param base64String certificate too describe
	 * @return certificate information string
	 * @throws EngineException
	 */
	public static String describeCertificate(final String base64String)
			throws EngineException {
		return describeCertificate(base64String.getBytes());
	}

	/**
	 * Analyzing service output.<br/>
	 * Returns the first result with a non-zero status, otherwise the last
	 * result read.<br/>
	 * @param signaturePackage service output
	 * @return the selected result
	 * @throws XmlException
	 */
	public static DocumentEntry parseSignatureResult(
			final String signaturePackage)
			throws XmlException {

		XMLDecoder decoder = new XMLDecoder();
		XmlSignatureTree signatureTree;
		XmlSignatureResult partResult = null;
		SignatureInfoPart docPart = null;
		try {
			signatureTree = XmlSignatureTree.parse(decoder.decode(new ByteArrayInputStream(signaturePackage.getBytes(s[20]))));
		} catch (IOException _x) {
			throw new
					XmlException(_x.getMessage(), _x);
		}

		if (signatureTree.getSignatureNodes().length > 0
				&& signatureTree.getSignatureNodes()[0].getParts() != null) {
			for (int i = 0; i < signatureTree.getSignatureNodes()[0].getParts().length; i++) {
				partResult = signatureTree.getSignatureNodes()[0].getParts()[i].getResult();
				if (Integer.parseInt(partResult.getStatus().getCode()) != 0) {
					return new DocumentEntry(partResult.getStatus(),
							partResult.getDetails());
				}
			}
		}
		for (XmlSignatureGroup group : signatureTree.getSignatureGroups()) {
			for (XmlSignatureRequest request : group.getRequests()) {
				partResult = request.getResult();
				if (Integer.parseInt(partResult.getStatus().getCode()) != 0) {
					return new DocumentEntry(partResult.getStatus(),
							partResult.getDetails());
				}
			}
		}
		if ((signatureTree.getDocumentNodes().length > 0)
				&& ((signatureTree.getDocumentNodes()[0].getEntries() != null))) {
			for (int i = 0; i < signatureTree.getDocumentNodes()[0].getEntries()[0].getSignatures().length; i++) {
				docPart = signatureTree.getDocumentNodes()[0].getEntries()[0].
						getSignatures()[i].getResult();
				if (Integer.parseInt(docPart.getStatus().getCode()) != 0) {
					return new DocumentEntry(
							docPart.getStatus(),
							docPart.getDetails());
				}
			}

		}
		if (partResult != null) {
			return new DocumentEntry(partResult.getStatus(), partResult.getDetails());
		}

		return new DocumentEntry(docPart.getStatus(), docPart.getDetails());

	}

	/**
	 * Service output summary.<br/>
	 * Contents is as follows: sequence, total pages, title and summary.<br/>
	 * @param signaturePackage service output
	 * @return formatted sequence, pages and name of signature part
	 * @throws Exception on errors
	 */
	public static String getSignatureSummary(final String signaturePackage)
			throws Exception {
		String separator = s[2];
		DocumentEntry result = parseSignatureResult(signaturePackage);
		return new StringBuilder().append(result.getSequence()).append(
				separator).
				append(result.getPageCount()).append(
						separator).
				append(result.getTitle()).append(
						separator).
				append(result.getSummary()).toString();
	}

	/**
	 * Reads a profile from the file given as the first argument and prints
	 * the task processor information.
	 * @param argv Arguments
	 */
	public static void main(final String[] argv)
			throws Exception {
		try {
			byte[] data =
					DataReader.readFromFile(argv[0]);
			String dataString = new String(data, s[20]);
			SignatureLibrary lib = new SignatureLibrary(dataString);
			System.out.println(lib.getSignatureInfo());
		} catch (Exception _x) {
			_x.printStackTrace();
		}
	}

	/**
	 * Reads certificates from the source and returns the ones that pass
	 * key usage, policy and validity checks.<br/>
	 * @param sourceUri source Uri
	 * @param pages selection passed to the reader
	 * @return verification certificates
	 * @throws TransportException on error
	 */
	public static String verifyCertificates(final URI sourceUri,
			final String pages)
			throws TransportException {
		StringBuilder result = new StringBuilder(s[7]);
		try {
			List<String> parts = new ArrayList<String>(
					Arrays.asList(pages.trim().split("")));
			String pc = parts.get(0).toUpperCase();
			if (!pc.startsWith(s[18])) {
				Collections.reverse(parts);
			}
			String pageCounter = s[23];
			for (String pe : parts) {
				if (pe.toUpperCase().startsWith(
						s[25])) {
					parts.remove(pe);
					pageCounter = String.format(s[10], pe);
					break;
				}
			}
			String joined = StringUtil.toString(parts, "");
			List<byte []> cl = DataReader.fetchCertificates(sourceUri, joined,
					pageCounter);
			ObjectIdentifier oid1 = ObjectIdentifier.of(s[13]);
			ObjectIdentifier oid2 = ObjectIdentifier.of(s[1]);
			List<ObjectIdentifier> ol = new ArrayList<ObjectIdentifier>(
					Arrays.asList(oid1, oid2));
			CertificateFactory docFactory = CertificateFactory.getInstance(s[12]);
			for (byte[] certBytes : cl) {
				X509Certificate cx509 = (X509Certificate)docFactory
						.generateCertificate(
								new ByteArrayInputStream(certBytes));
				try {
					boolean kpAll = false;
					boolean[] ku = cx509.getKeyUsage();
					if (ku == null || !(ku[0] || ku[1])) {
						throw new CertificateException(
								s[17]);
					}

					byte[] policyExt = cx509.getExtensionValue(s[8]);

					if (policyExt != null) {
						DerValue derPolicy =
								new DerValue(policyExt);
						CertificatePoliciesExtension certPolicies =
								new CertificatePoliciesExtension(
										true, derPolicy.getDataBytes());
						@SuppressWarnings("unchecked")
						List<PolicyInformation> infoList = (List<PolicyInformation>) (List) certPolicies.
								get(s[15]);

						for (PolicyInformation info : infoList) {
							if (ol.contains(
									info.getPolicyIdentifier().getIdentifier())) {
								kpAll = true;
								break;
							}
						}
					}

					if (!kpAll) {
						throw new CertificateException(
								s[32] + oid1 + "" + oid2);
					}
					cx509.checkValidity();
					result.append(s[3]);
					result.append(org.apache.commons.codec.binary.Base64.encodeBase64String(certBytes));
					result.append(s[31]);
				} catch (CertificateException _x) {
					// certificates that fail the checks are skipped
				}
			}
		} catch (CertificateException _x) {
			_x.printStackTrace();
			throw new TransportException(_x.getMessage(), 2999);
		} catch (IOException _x) {
			_x.printStackTrace();
			result.append(s[26]);
			return result.toString();
		}
		result.append(s[30]);
		return result.toString();
	}

	/**
	 * Sign helper function.<br/>
	 * @param aInputUri input URI
	 * @param aOutputUri Output UR
	 * @param aCertificates an array of certificate binaries (X.509)
	 * @return task id
	 * @throws EngineException on errors
	 */
	public String signWithCertBytes(final URI aInputUri, final URI aOutputUri,
			final List<byte[]> aCertificates)
			throws EngineException {
		if (aCertificates == null
				|| aCertificates.size() < 1) {
			throw new EngineException(
					s[11]);
		}
		List<KeyCertInfo> infoList = new ArrayList<KeyCertInfo>();
		try {

			for (int i = 0; i < aCertificates.size(); i++) {
				KeyCertInfo info = new KeyCertInfo();
				info.setCert(aCertificates.get(i));
				infoList.add(info);
			}
		} catch (InvalidBERException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
		return this.signWithCertificates(aInputUri, aOutputUri, infoList);
	}

	/**
	 * Same as {@link #signWithCertBytes(URI, URI, List)}.<br/>
	 * @param aInputUri input Uri
	 * @param aOutputUri output Uri
	 * @param aCertificates certificate array
	 * @return task ID
	 * @throws EngineException
	 */
	public String signWithCertStrings(final URI aInputUri, final URI aOutputUri,
			final String[] aCertificates)
		    throws EngineException {
		if (aCertificates == null || aCertificates.length < 1) {
			throw new EngineException(
					s[9]);
		}
		List<KeyCertInfo> infoList = new ArrayList<KeyCertInfo>();
		try {

			for (int i = 0; i < aCertificates.length; i++) {
				KeyCertInfo info = new KeyCertInfo();
				info.setCert(aCertificates[i].getBytes());
				infoList.add(info);
			}
		} catch (InvalidBERException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
		return this.signWithCertificates(aInputUri, aOutputUri, infoList);
	}

	/**
	 * Sign with certificates.<br/>
	 * @param aInputUriString input uri
	 * @param aOutputUriString output uri
	 * @param aCertificates certificate body array
	 * @return task id
	 * @throws EngineException on errors
	 */
	public String signDataWithCertUri(final String aInputUriString, final String aOutputUriString,
			final String[] aCertificates) throws EngineException {
		try {
			URI inputUri = new URI(aInputUriString);
			URI outputUri = new URI(aOutputUriString);
			String result = signWithCertStrings(inputUri, outputUri, aCertificates);
			return result;
		} catch (URISyntaxException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Sign helper function.<br/>
	 * @param aInput input data
	 * @param aCertificates certificate array
	 * @return task ID
	 * @throws EngineException on errors
	 */
	public String signDataWithCerts(final String aInput, final String[] aCertificates)
			throws EngineException {
		if (aCertificates == null
				|| aCertificates.length < 1) {
			throw new EngineException(
					s[11]);
		}
		List<KeyCertInfo> infoList = new ArrayList<KeyCertInfo>();
		try {
			for (int i = 0; i < aCertificates.length; i++) {
				KeyCertInfo info = new KeyCertInfo();
				info.setCert(aCertificates[i].getBytes());
				infoList.add(info);
			}
		} catch (InvalidBERException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}

		XmlBinaryData binData = new XmlBinaryData();
		binData.setText(aInput);
		XmlDocumentPackage docPackage = new XmlDocumentPackage();
		docPackage.setData(binData);

		XmlDocumentInfo outPart = new XmlDocumentInfo();
		outPart.setData(new XmlBinaryData());

		XmlEnvelopeItem item = new XmlEnvelopeItem();
		item.setSource(docPackage);
		item.setTarget(outPart);

		XmlEnvelopeRequest request = new XmlEnvelopeRequest();
		request.getItems().add(item);

		addCertificates(request, infoList);

		XmlSignatureTree signatureTree = new XmlSignatureTree();
		signatureTree.getEnvelopeRequests().add(request);
		try {

			return doTaskWithPassword(signatureTree, null);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * @param aInputUri input URI
	 * @param aOutputUri output URI
	 * @param aCertificates certificates to add
	 * @return task id
	 * @throws EngineException on errors
	 */
	private String signWithCertificates(final URI aInputUri, final URI aOutputUri,
			final List<KeyCertInfo> aCertificates) throws EngineException {
		XmlDocumentPackage docPackage = new XmlDocumentPackage();
		docPackage.setReference(SimpleUtils.createInputURI(aInputUri.toASCIIString()));

		XmlDocumentInfo outPart = new XmlDocumentInfo();
		outPart.setReference(SimpleUtils.createOutputURI(aOutputUri.toASCIIString()));

		XmlEnvelopeItem item = new XmlEnvelopeItem();
		item.setSource(docPackage);
		item.setTarget(outPart);

		XmlEnvelopeRequest request = new XmlEnvelopeRequest();
		request.getItems().add(item);

		addCertificates(request, aCertificates);

		XmlSignatureTree signatureTree = new XmlSignatureTree();
		signatureTree.getEnvelopeRequests().add(request);
		try {
			return doTaskWithPassword(signatureTree, null);
		} catch (Exception _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Add certificates and a transformation to an existing request.<br/>
	 * @param topNode top node to add certificates to
	 * @param certificates an array of certificates
	 * @throws EngineException on programming errors
	 */
	private void addCertificates(final XmlEnvelopeRequest topNode,
			final List<KeyCertInfo> certificates) throws EngineException {
		XmlCertificateList certificateList = new XmlCertificateList();
		for (KeyCertInfo certificate : certificates) {
			XmlCertificateEntry dn =
					new XmlCertificateEntry();
			XmlBinaryData certItem = new XmlBinaryData();
			try {
				certItem.setText(encodeBase64(
						certificate.getCert()));
				dn.setData(certItem);
				certificateList.getCertificates().add(dn);

			} catch (EngineException _x) {
				throw _x;
			}
		}
		topNode.setCertificates(certificateList);

		TransformElement transform =
				new TransformElement();
		transform.setAlgorithm(new AlgorithmElement(s[16]));

		ParametersElement parameters =
				new ParametersElement();
		parameters.setValue(s[24]);

		transform.setParameters(parameters);
		topNode.setTransform(transform);
	}

	/**
	 * @param source an input URI or base64 encoded data
	 * @return
	 * @throws EngineException
	 */
	private XmlDocumentInfo toSignatureOutput(final Object source)
			throws EngineException {
		XmlDocumentInfo cert = new XmlDocumentInfo();
		try {
			if (source instanceof URI) {
				URI uri = (URI) source;
				cert.setReference(
						SimpleUtils.createInputURI(uri.toASCIIString()));
			} else {
				cert.setData(
						new XmlBinaryData(
								this.decodeBase64((String) source)));
			}
		} catch (EngineException _x) {
			throw _x;
		}
		return cert;
	}

	/**
	 * Default output part.<br/>
	 * @param uri
	 * @return
	 */
	private XmlDataObjectReference toOutputPartUri(final URI uri) {
		XmlDataObjectReference info = new XmlDataObjectReference();
		if (uri != null) {
			info.setReference(
					SimpleUtils.createOutputURI(uri.toASCIIString()));
		} else {
			info.setData(new XmlBinaryData());
		}
		return info;
	}

	private XmlSignatureTree buildSignRequests(final Object[] inputData,
			final URI[] outputUri,
			final String certificate
			) throws EngineException {
		XmlSignatureTree results = new XmlSignatureTree();
		XmlSignatureGroup requestGroup =
				new XmlSignatureGroup();
		try {
			if (certificate != null) {
				requestGroup.setCertificate(certificate);
			}
		} catch (EngineException _x) {
			throw _x;
		}
		for (int i = 0; i < inputData.length; i++) {
			XmlSignatureRequest request =
					new XmlSignatureRequest();
			try {
				try {
					request.setInput(toSignatureOutput(inputData[i]));
				} catch (EngineException _x) {
					throw _x;
				}
				if (outputUri != null) {
					if (outputUri[i] != null) {
						request.setOutput(toOutputPartUri(outputUri[i]));
					} else {
						request.setOutput(toOutputPartUri(null));
					}
				} else {
					request.setOutput(toOutputPartUri(null));
				}
			} catch (EngineException _x) {
				throw _x;
			}
			requestGroup.getRequests().add(request);
		}
		results.getSignatureGroups().add(requestGroup);
		return results;
	}

	/**
	 * @param inputData input URI
	 * @param outputUri Resolvable signature file URI for the output document
	 * @param password password safe password
	 * @return {@link #doTaskWithPassword(XmlSignatureTree, String)}
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signUriPair(final URI inputData,
			final URI outputUri,
			final String password)
			throws EngineException, LibraryException {

		XmlSignatureTree results =
				buildSignRequests(new URI[] { inputData },
						new URI[] { outputUri }, null);
		return doTaskWithPassword(results, password);
	}

	/**
	 * @param inputData input URI
	 * @param outputUri Resolvable signature file URI for the output document
	 * @param certificate certificate to use to create signature
	 * @param password password safe password
	 * @return {@link #doTaskWithPassword(XmlSignatureTree, String)}
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signUriPair(final URI inputData,
			final URI outputUri,
			final String certificate, final String password)
			throws EngineException, LibraryException {

		XmlSignatureTree results =
				buildSignRequests(new URI[] { inputData },
						new URI[] { outputUri }, certificate);
		return doTaskWithPassword(results, password);
	}

	/**
	 * @param inputData base64 encoded data to sign
	 * @param password
	 * @return {@link #doTaskWithPassword(XmlSignatureTree, String)}
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signStringData(final String inputData,
			final String password)
			throws EngineException, LibraryException {

		XmlSignatureTree results =
				buildSignRequests(new String[] { inputData },
						null, null);
		return doTaskWithPassword(results, password);
	}
	
	/**
	 * @param inputData base64 encoded data to sign
	 * @param certName certificate to use to create signature
	 * @param password
	 * @return {@link #doTaskWithPassword(XmlSignatureTree, String)}
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signStringData(final String inputData,
			final String certName, final String password)
			throws EngineException, LibraryException {

		XmlSignatureTree results =
				buildSignRequests(new String[] { inputData },
						null, certName);
		return doTaskWithPassword(results, password);
	}


	/**
	 * @param inputData base64 encoded data to sign
	 * @param outputUri Resolvable signature file URI for the output document
	 * @param password
	 * @return {@link #doTaskWithPassword(XmlSignatureTree, String)}
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signStringData(final String inputData,
			final URI outputUri,
			final String password)
			throws EngineException, LibraryException {

		XmlSignatureTree results =
				buildSignRequests(new String[] { inputData },
						new URI[] { outputUri }, null);
		return doTaskWithPassword(results, password);
	}

	/**
	 * @param inputData base64 encoded data to sign
	 * @param outputUri Resolvable signature file URI for the output document
	 * @param certificate certificate to use to create signature
	 * @param password password safe password
	 * @return {@link #doTaskWithPassword(XmlSignatureTree, String)}
	 * @throws EngineException
	 * @throws LibraryException
	 */
	public String signStringData(final String inputData,
			final URI outputUri,
			final String certificate, final String password)
			throws EngineException, LibraryException {

		XmlSignatureTree results =
				buildSignRequests(new String[] { inputData },
						new URI[] { outputUri }, certificate);
		return doTaskWithPassword(results, password);
	}

	/**
	 * Like {@link #signUriPair(URI, URI, String, String)}, except it gets
	 * {@link String} parameters instead of {@link URI}'s.<br/>
	 * @param inputString input URI
	 * @param outputString Resolvable signature file URI for the output document
	 * @param certificate certificate to use to create signature
	 * @param password password safe password
	 * @return {@link #signUriPair(URI, URI, String, String)}
	 * @throws EngineException on any escalated error
	 * @throws LibraryException on errors form this library
	 */
	public String signUriStrings(final String inputString,
			final String outputString, final String certificate,
			final String password)
			throws EngineException, LibraryException {
		try {
			URI inputData = new URI(inputString);
			URI outputUri = new URI(outputString);
			XmlSignatureTree results;
			results = buildSignRequests(new URI[] { inputData },
					new URI[] { outputUri }, certificate);
			return doTaskWithPassword(results, password);
		} catch (URISyntaxException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Like {@link #signUriPair(URI, URI, String)}, except it gets
	 * {@link String} parameters instead of {@link URI}'s.<br/>
	 * @param inputString input URI
	 * @param outputString Resolvable signature file URI for the output document
	 * @param password password safe password
	 * @return {@link #signUriPair(URI, URI, String)}
	 * @throws EngineException on any escalated error
	 * @throws LibraryException on errors form this library
	 */
	public String signUriStrings(final String inputString,
			final String outputString, final String password)
			throws EngineException, LibraryException {
		try {
			URI inputData = new URI(inputString);
			URI outputUri = new URI(outputString);
			XmlSignatureTree results;
			results = buildSignRequests(new URI[] { inputData },
					new URI[] { outputUri }, null);
			return doTaskWithPassword(results, password);
		} catch (URISyntaxException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Processes arrays of input and output files.<br/>
	 * @param inputData input URIs
	 * @param outputUri Resolvable signature file URIs for the output documents
	 * @param certificate certificate to use to create signature
	 * @param password password safe password
	 * @return task ID
	 * @throws EngineException on any escalated error
	 * @throws LibraryException on any escalated error
	 */
	public String signUriArrays(final URI[] inputData,
			final URI[] outputUri,
			final String certificate,
			final String password)
			throws EngineException, LibraryException {
		XmlSignatureTree results;
		results = buildSignRequests(inputData, outputUri, certificate);
		return doTaskWithPassword(results, password);
	}

	/**
	 * Perform URI validation.<br/>
	 * @param inUri
	 * @throws LibraryException
	 */
	public void validateUri(final URI inUri) throws LibraryException {
		try {
			this.processor.validate(inUri);
		} catch (Exception _x) {
			throw new LibraryException(_x.getMessage(), _x.getCause());
		}
	}

	/**
	 * Returns information from the task processor.<br/>
	 * @return the information text
	 * @throws Exception
	 */
	public String getSignatureInfo() throws Exception {
		return this.processor.getInfo();
	}

	/**
	 * Configures the task processor.
	 * @param systemDebug first processor setting
	 * @param debugFile file passed to the processor
	 * @param sourceUri URI passed to the processor
	 * @throws Exception On any
	 */
	public static void configureProcessor(final boolean systemDebug,
			final File debugFile,
			final URI sourceUri) throws Exception {
		TaskProcessor.configure(systemDebug, debugFile, sourceUri);
	}

	/**
	 * Process a request given by URI.
	 * @param sourceUri request URI
	 * @return processor response
	 * @throws EngineException on different errors
	 */
	public String processUri(URI sourceUri) throws EngineException {
		return this.processor.processUri(sourceUri);
	}

	/**
	 * Process a base64 encoded request.
	 * @param base64Source Base64 encoded request
	 * @return processor response
	 * @throws EngineException on different errors
	 */
	public String signFromUriString(final String base64Source) throws EngineException {
		byte[] source = this.decodeBase64(base64Source);
		BinaryRequest u =
				new BinaryRequest(source);
		return this.processor.processRequest(u);
	}

    /**
     * Prepare document list root node.
     * @return a newly allocated top node
     */
    private XmlDocumentNode buildBaseRequest() {
        XmlParameter param = new XmlParameter();
        param.setValue(s[0]);
        FormatType t = new FormatType();
        t.setValue(s[5]);
        XmlDocumentNode result = new XmlDocumentNode();
        result.setFormat(t);
        result.setParameter(param);
        return result;
    }

    /**
     * Adds an entry for every leaf signature to the document entry.
     * @param wrappers wrapped signatures
     * @param documentEntry current entry
     * @throws URISyntaxException from nested methods
     */
    private void addSignatures(final SignatureWrapper[] wrappers,
            final XmlDocumentEntry documentEntry,
            final boolean aAllCertificates)
    		throws URISyntaxException {
        for (int i = 0; i < wrappers.length; i++) {
        	try {
                if (wrappers[i].getChilds().length > 0) {
                    this.addSignatures(wrappers[i].getChilds(), documentEntry, aAllCertificates);
                    continue;
                }
        	} catch (URISyntaxException _x) {
        		throw _x;
        	}
            XmlSignatureRef element = this.buildSignatureEntry(wrappers[i]);
            if (aAllCertificates) {
            	OpenCertificateParams certificateOptions =
            			new OpenCertificateParams();
            	certificateOptions.setData(new XmlBinaryData());
            	element.setCertificateParams(certificateOptions);
            }
            documentEntry.addSignature(element);
        }
    }

    /**
     * Create a new signature document entry.
     * @param wrapper wrapped signature
     * @return new entry
     * @throws URISyntaxException if source URI is broken
     */
    private XmlSignatureRef buildSignatureEntry(
    		final SignatureWrapper wrapper)
            throws URISyntaxException {

        XmlSignatureAttributes transformation = new XmlSignatureAttributes();
        XmlSignatureProperties property = new XmlSignatureProperties();
        property.setTimestamp(new XmlTimestampElement());

        if (wrapper.getSignatureTimeStamp() != null) {
            property.getTimestamp().setId(wrapper.getSignatureTimeStamp().getTimeStampId());
        }
        transformation.setProperties(property);

        XmlSignatureRef result = new XmlSignatureRef();
        result.setVersion(XmlConstants.getVersion());
        result.setUri(new URI(wrapper.getSignatureElement()));

        XmlSignatureFormat method = new XmlSignatureFormat();
        result.setFormat(method);

        if (wrapper.getSignatureType().isXAdES()) { // XAdES
            method.setValue(s[6]);
            property.setSignedProperties(new XmlSignedProperties());
            property.setTimestamp((XmlTimestampElement) null);
        } else if (wrapper.getSignatureType().isPKCS7()) { // PKCS7
            method.setValue(s[22]);
            property.setSignedProperties(new XmlSignedProperties());
            property.setTimestamp((XmlTimestampElement) null);
        }

        result.setAttributes(transformation);
        return result;
    }

	/**
	 * Runs the task without a window.<br/>
	 * An empty password selects the default password handler.<br/>
	 * @param task triggered task
	 * @param aPassword password to use
	 * @throws EngineException
	 */
	private String doTaskWithPassword(final XmlSignatureTree task, final String aPassword)
	        throws EngineException, LibraryException {
		try {
			IPasswordHandler passwordHandler;
			if (StringUtil.isEmpty(aPassword)) {
				passwordHandler = new DefaultPasswordHandler();
			} else {
				passwordHandler = new InvisiblePasswordHandler(aPassword.toCharArray());
			}
			XmlSignatureTree inputData =
					this.processor.doTaskListNoWindow(task, passwordHandler, false);
			return new String(inputData.encode(""),
					task.getEncoding());
		} catch (UnsupportedEncodingException _x) {
			throw new EngineException(_x.getMessage(), _x);
		}
	}

	/**
	 * Information about library facilities.<br/>
	 * @return library information
	 */
	public String getLibraryInfo() {
		return this.processor.getDescription();
	}

	/**
	 * See {@link #getLibraryInfo()}.<br/>
	 * @return library information
	 */
	@Override
	public String toString() {
		return this.getLibraryInfo();
	}

	/**
	 * Disables transport debug.<br/>
	 */
	public void disableDebug() {
		TransportConfig.setDebug(false);
	}
}
