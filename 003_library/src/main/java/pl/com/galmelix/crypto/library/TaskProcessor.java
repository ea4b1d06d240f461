package pl.com.galmelix.crypto.library;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.INTEGER;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SET;
import org.mozilla.jss.pkcs7.ContentInfo;
import org.mozilla.jss.pkcs7.EncryptedContentInfo;
import org.mozilla.jss.pkcs7.EnvelopedData;
import org.mozilla.jss.pkcs7.IssuerAndSerialNumber;
import org.mozilla.jss.pkcs7.RecipientInfo;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.Name;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.com.galmelix.cert.CodedEngineException;
import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.common.utils.LoggerRegistry;
import pl.com.galmelix.crypto.common.utils.OperationControl;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.adapters.SigningAdapter;
import pl.com.galmelix.crypto.library.adapters.VerifyingAdapter;
import pl.com.galmelix.crypto.library.gui.PinDialog;
import pl.com.galmelix.crypto.library.gui.SignDialogController;
import pl.com.galmelix.crypto.library.gui.SignVerifyDialog;
import pl.com.galmelix.crypto.library.helper.TaskListTreeNode;
import pl.com.galmelix.crypto.library.helper.Utils;
import pl.com.galmelix.crypto.library.properties.SigningProperties;
import pl.com.galmelix.crypto.library.properties.TimeStampingProperties;
import pl.com.galmelix.crypto.library.properties.VerifyingProperties;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapperFactory;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.SigningResultWrapper;
import pl.com.galmelix.crypto.library.wrappers.VerifyingResultWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.i.signing.CmsSigner;
import pl.com.galmelix.transport.BinaryRequest;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.transport.DataSource;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportConfig;
import pl.com.galmelix.transport.TransportStream;
import pl.com.galmelix.xml.XMLDecoder;
import pl.com.galmelix.xml.g.DataObjectReferenceElement;
import pl.com.galmelix.xml.model.ModelNode;
import pl.com.galmelix.xml.model.OpenCertificateParams;
import pl.com.galmelix.xml.model.SignatureInfoPart;
import pl.com.galmelix.xml.model.XmlBinaryData;
import pl.com.galmelix.xml.model.XmlCertificateEntry;
import pl.com.galmelix.xml.model.XmlCertificateInfo;
import pl.com.galmelix.xml.model.XmlCertificateList;
import pl.com.galmelix.xml.model.XmlDataObjectReference;
import pl.com.galmelix.xml.model.XmlDataSource;
import pl.com.galmelix.xml.model.XmlDocumentEntry;
import pl.com.galmelix.xml.model.XmlDocumentInfo;
import pl.com.galmelix.xml.model.XmlDocumentNode;
import pl.com.galmelix.xml.model.XmlDocumentPackage;
import pl.com.galmelix.xml.model.XmlEnvelopeItem;
import pl.com.galmelix.xml.model.XmlEnvelopeRequest;
import pl.com.galmelix.xml.model.XmlGroupReference;
import pl.com.galmelix.xml.model.XmlSignatureGroup;
import pl.com.galmelix.xml.model.XmlSignatureNode;
import pl.com.galmelix.xml.model.XmlSignaturePart;
import pl.com.galmelix.xml.model.XmlSignatureRef;
import pl.com.galmelix.xml.model.XmlSignatureRequest;
import pl.com.galmelix.xml.model.XmlSignatureResult;
import pl.com.galmelix.xml.model.XmlSignatureTree;
import pl.com.galmelix.xml.signature.XmlEntryNode;
import pl.com.galmelix.xml.signature.XmlSummaryNode;

/**
 * The signature engine: runs task lists ({@link XmlSignatureTree}) with the
 * settings it was made from (settings XML, see {@link Settings}).<br/>
 * Signature nodes and signature groups are signing requests (CAdES, time-stamped
 * when the settings enable time stamping); document nodes ask for the
 * signatures of documents to be verified; envelope requests encrypt documents
 * for their recipients' certificates (CMS enveloped data). Signature parts and verified
 * signatures get a result: status code 0 on success, the error code otherwise.
 */
public class TaskProcessor {

	/**
	 * These identifiers go into the enveloped data. They must name the ciphers envelopedData
	 * really uses.
	 */
	private static final OBJECT_IDENTIFIER RSA_ENCRYPTION = new OBJECT_IDENTIFIER("1.2.840.113549.1.1.1");
	private static final OBJECT_IDENTIFIER AES256_CBC = new OBJECT_IDENTIFIER("2.16.840.1.101.3.4.1.42");

	/**
	 * This is shared by the static process(request). Every successful constructor replaces it,
	 * including the one inside process(profile, request).
	 */
	private static TaskProcessor active;
	/**
	 * The base is static, so it applies to every processor. Null leaves relative URIs as they are.
	 */
	private static URI baseUri;

	private final Settings settings;
	private boolean embedded;
	private KeyCertInfo signingCertificate;

	/**
	 * @param profile settings XML
	 * @throws EngineException if the text is no settings XML
	 */
	public TaskProcessor(String profile) throws EngineException {
		try {
			this.settings = Settings.readGlobalSettingsFromBuffer(profile);
		} catch (IllegalArgumentException e) {
			throw new EngineException(e.getMessage(), e);
		}
		// Set only after the settings parsed, so a failing constructor leaves the previous
		// processor active.
		active = this;
	}

	/** @return the processor made last, or null */
	public static TaskProcessor getActive() {
		return active;
	}

	/**
	 * Configures all processors.
	 * @param systemDebug whether transports log what they do
	 * @param debugFile file the engine's messages are appended to, or null
	 * @param sourceUri base the relative references of task lists are resolved against, or null
	 */
	public static void configure(boolean systemDebug, final File debugFile, URI sourceUri) {
		TransportConfig.setDebug(systemDebug);
		baseUri = sourceUri;
		// A null file keeps whatever fallback was set before.
		if (debugFile != null) {
			LoggerRegistry.setFallback(message -> {
				// Each message opens the file for appending and closes it again. A write failure
				// is printed, not thrown.
				try (OutputStream out = new FileOutputStream(debugFile, true)) {
					out.write((message + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
				} catch (IOException e) {
					e.printStackTrace();
				}
			});
		}
	}

	/**
	 * Runs a task list on the active processor.
	 * @param request task list XML
	 * @return the task list with its results, as XML
	 * @throws IllegalStateException if there is no active processor or the request fails
	 */
	public static String process(String request) {
		if (active == null) {
			throw new IllegalStateException("no task processor");
		}
		try {
			// The engine error is rethrown unchecked with its cause kept, so its code is still
			// reachable.
			return active.processRequest(new BinaryRequest(request.getBytes(StandardCharsets.UTF_8)));
		} catch (EngineException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Runs a task list on a processor made from the given settings.
	 * @param profile settings XML
	 * @param request task list XML
	 * @return the task list with its results, as XML
	 */
	public static String process(String profile, String request) throws EngineException {
		return new TaskProcessor(profile).processRequest(new BinaryRequest(request.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @param embedded true when the processor runs inside a host that keeps the
	 *            key providers open; otherwise they are closed after each task list
	 */
	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	/**
	 * @param name name of the certificate to sign with, as {@link #listCertificates()} gives it
	 * @throws EngineException if there is no such certificate
	 */
	public void setSigningCertificate(String name) throws EngineException {
		signingCertificate = certificate(name);
	}

	private static KeyCertInfo certificate(String name) throws EngineException {
		for (KeyCertInfo info : certificates()) {
			// Locked keys are matched by slot name, others by subject, just as listCertificates
			// names them. The first match wins.
			if (name.equals(info.isLocked() ? info.getSlotName() : info.getBasicSubject())) {
				return info;
			}
		}
		throw new EngineException("certificate not found: " + name, 2001);
	}

	/** Forgets the certificate chosen for the last task list. */
	public void reset() {
		signingCertificate = null;
	}

	/** @return names of the certificates of all key providers (of a locked key, its slot) */
	public String[] listCertificates() throws EngineException {
		List<String> names = new ArrayList<String>();
		for (KeyCertInfo info : certificates()) {
			names.add(info.isLocked() ? info.getSlotName() : info.getBasicSubject());
		}
		return names.toArray(new String[0]);
	}

	/**
	 * @param uri location a task list may read from
	 * @throws EngineException if the data there can't be read
	 */
	public void validate(URI uri) throws EngineException {
		// Reads all the data only to prove that it can be read.
		DataReader.readData(resolve(uri));
	}

	/** @return the settings in use and the certificates available */
	public String getInfo() throws EngineException {
		StringBuilder info = new StringBuilder(getDescription()).append('\n');
		// The authority's URL is shown only while time stamping is enabled.
		info.append("time stamping: ").append(settings.getTimeStamping().isEnabled()
				? settings.getTimeStamping().getUrl() : "off").append('\n');
		File store = settings.getLocalStore().getDirectory();
		info.append("local store: ").append(store == null ? "none" : store.getPath()).append('\n');
		for (String name : listCertificates()) {
			info.append("certificate: ").append(name).append('\n');
		}
		return info.toString();
	}

	/** @return what the engine does */
	public String getDescription() {
		return "Signature library: CAdES signing with optional RFC 3161 time stamps, signature verification";
	}

	/**
	 * Runs the task list read from the URI.
	 * @return the task list with its results, as XML
	 */
	public String processUri(URI uri) throws EngineException {
		return processRequest(new BinaryRequest(DataReader.readData(resolve(uri))));
	}

	/**
	 * Runs the task list the request holds.
	 * @return the task list with its results, as XML
	 */
	public String processRequest(BinaryRequest request) throws EngineException {
		try {
			XmlSignatureTree tree = XmlSignatureTree.parse(
					new XMLDecoder().decode(new ByteArrayInputStream(request.getBytes())));
			return doTaskList(tree);
		} catch (EngineException e) {
			// An EngineException is rethrown as it is, so its code survives. Anything else is
			// wrapped.
			throw e;
		} catch (Exception e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	/**
	 * Runs the task list shown in the tree of SignVerifyDialog, node after node, until the dialog
	 * is closed; passwords are asked for in the PIN dialog. Envelope requests and groups without
	 * a reference, which the tree has no node for, are done first, as doTaskListNoWindow does them.
	 * @return the task list with its results, as XML
	 */
	public String doTaskList(XmlSignatureTree tree) throws EngineException {
		for (XmlEnvelopeRequest request : tree.getEnvelopeRequests()) {
			// Envelopes are made before the dialog opens. One that fails throws, and no dialog is
			// shown.
			envelope(request);
		}
		SignVerifyDialog dialog = new SignVerifyDialog();
		SignDialogController view = (SignDialogController) dialog.getController();
		DefaultTreeModel model;
		try {
			model = Utils.buildTreeModel(tree, Color.WHITE);
		} catch (URISyntaxException e) {
			throw new EngineException(e.getMessage(), e);
		}
		view.setTaskList(model);
		// the PIN dialog shows the key that the list signs with, where there is one
		List<KeyCertInfo> keys = signingCertificate != null ? Collections.singletonList(signingCertificate)
				: certificates();
		// Only the first key is shown. With no certificate chosen, that is the first key of all
		// providers, the same one firstCertificate picks for signing. With no keys there is no PIN
		// dialog, and every password comes from GuiPasswordHandler.
		PinDialog pin = keys.isEmpty() ? null : new PinDialog(dialog, true,
				UIManager.getString("OptionPane.inputDialogTitle"), UIManager.getString("OptionPane.okButtonText"),
				UIManager.getString("OptionPane.cancelButtonText"), keys.get(0), false, true);
		// the PIN the dialog was confirmed with serves the key each node signs with; after a wrong one it is asked again
		PasswordContainer passwords = new PasswordContainer(new GuiPasswordHandler(pin) {
			@Override
			public synchronized void getPassword(KeyCertInfo key, PasswordContainer container, boolean repeat)
					throws PasswordException {
				if (repeat || pin == null || pin.getPin() == null) {
					super.getPassword(key, container, repeat);
				} else {
					container.setPasswordValidity(key, pin.getPin(), 1);
				}
			}
		});
		for (XmlSignatureGroup group : tree.getSignatureGroups()) {
			// Groups with references are signed when the node of their first reference is reached.
			// Only groups without references are signed here, with failures kept in their results.
			if (group.getReferences().isEmpty()) {
				// The PIN dialog is shown only while no PIN has been given.
				if (pin != null && pin.getPin() == null) {
					pin.setVisible(true);
				}
				signGroup(group, false, passwords);
			}
		}
		CryptoWorkspace workspace = new CryptoWorkspace((TaskListTreeNode) model.getRoot(), view,
				TaskProcessor::report, node -> {
					// Only signing nodes can need the PIN. Verifying nodes never open the dialog.
					if (pin != null && pin.getPin() == null && (node.getItem() instanceof XmlSignaturePart
							|| node.getItem() instanceof XmlGroupReference)) {
						pin.setVisible(true);
					}
					processNode(node, passwords);
				});
		workspace.statusBar = text -> dialog.setStatusText(text, SwingConstants.LEFT);
		// Cleared so that a cancel from an earlier task list doesn't cancel this one.
		OperationControl.setCancelled(false);
		workspace.start();
		dialog.setVisible(true);
		// Outside a host, the key providers are stopped after each task list. A failure to stop is
		// printed, and the XML is still returned.
		if (!embedded) {
			try {
				ProviderManager.getInstance().stopCrypto();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new String(tree.encode(""), StandardCharsets.UTF_8);
	}

	/** Does for one node of the task list what doTaskListNoWindow does for it; a failed request is thrown. */
	private void processNode(TaskListTreeNode node, PasswordContainer passwords) throws Exception {
		Object item = node.getItem();
		if (item instanceof XmlSignaturePart) {
			signPart((XmlSignaturePart) item, false, passwords);
			check(((XmlSignaturePart) item).getResult());
		} else if (item instanceof XmlSignatureRef) {
			XmlDocumentEntry entry = (XmlDocumentEntry) node.getSecondaryTarget();
			// All signatures of a document are verified when the node of its first reference is
			// processed. The nodes of later references only check the result already set.
			if (entry.getSignatures()[0] == item) {
				verify(entry, false);
			}
			check(((XmlSignatureRef) item).getResult());
		} else if (item instanceof XmlGroupReference) {
			XmlSignatureGroup group = (XmlSignatureGroup) node.getSecondaryTarget();
			// The whole group is signed and checked at its first reference. The nodes of its other
			// references do nothing and count as completed.
			if (group.getReferences().get(0) == item) {
				signGroup(group, false, passwords);
				for (XmlSignatureRequest request : group.getRequests()) {
					check(request.getResult());
				}
			}
		}
	}

	private static void check(SignatureInfoPart result) throws EngineException {
		// Any code other than "0" is thrown, carrying that code. A code that isn't a number throws
		// NumberFormatException.
		if (!"0".equals(result.getStatus().getCode())) {
			throw new EngineException(result.getStatus().getTitle(), Integer.parseInt(result.getStatus().getCode()));
		}
	}

	/** Writes the message of a failed or cancelled node into its request's result, where it has none yet. */
	private static void report(Object target, String message, int code) {
		SignatureInfoPart result = target instanceof XmlSignaturePart ? new XmlSignatureResult() : new SignatureInfoPart();
		try {
			// The task always throws, so the result gets the message and the code (2999 when the
			// code is 0).
			run(result, false, () -> {
				throw new EngineException(message, code);
			});
		} catch (EngineException e) {
			e.printStackTrace();
		}
		// A result that already exists is kept, so a failure from check leaves the request's own
		// result. Other target types get nothing.
		if (target instanceof XmlSignaturePart && ((XmlSignaturePart) target).getResult() == null) {
			((XmlSignaturePart) target).setResult((XmlSignatureResult) result);
		} else if (target instanceof XmlSignatureRef && ((XmlSignatureRef) target).getResult() == null) {
			((XmlSignatureRef) target).setResult(result);
		}
	}

	/**
	 * Runs the task list, each request getting its result.
	 * @param passwordHandler gives the passwords of the keys
	 * @param stopOnError true to stop at the first failed request (it is thrown), false to go on
	 * @return the same tree, with the results
	 */
	public XmlSignatureTree doTaskListNoWindow(XmlSignatureTree tree, IPasswordHandler passwordHandler,
			boolean stopOnError) throws EngineException {
		for (XmlEnvelopeRequest request : tree.getEnvelopeRequests()) {
			envelope(request);
		}
		// One container serves every request of the list.
		PasswordContainer passwords = new PasswordContainer(passwordHandler);
		try {
			// The order is fixed: signature parts, then groups, then document entries.
			for (XmlSignatureNode node : tree.getSignatureNodes()) {
				for (XmlSignaturePart part : node.getParts()) {
					signPart(part, stopOnError, passwords);
				}
			}
			for (XmlSignatureGroup group : tree.getSignatureGroups()) {
				signGroup(group, stopOnError, passwords);
			}
			for (XmlDocumentNode node : tree.getDocumentNodes()) {
				for (XmlDocumentEntry entry : node.getEntries()) {
					verify(entry, stopOnError);
				}
			}
		} finally {
			// Providers are stopped even when stopOnError throws.
			if (!embedded) {
				try {
					ProviderManager.getInstance().stopCrypto();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return tree;
	}

	/** Signs the part's certificate data into its output; the part gets its result. */
	private void signPart(XmlSignaturePart part, boolean stopOnError, PasswordContainer passwords)
			throws EngineException {
		XmlSignatureResult result = new XmlSignatureResult();
		run(result, stopOnError, () -> {
			// The output is a copy parsed from the part's XML. It reaches the part only through
			// setOutput, and only on success.
			XmlCertificateInfo output = child(part, XmlCertificateInfo.class);
			String message = sign(part.getCertificate(), output, signingCertificate, passwords);
			part.setOutput(output);
			return message;
		});
		// The result is set even on failure, but not when stopOnError threw.
		part.setResult(result);
	}

	private interface Task {
		String run() throws Exception;
	}

	/** Runs the task and puts its outcome into the result: code 0 and its message, or the error. */
	private static void run(SignatureInfoPart result, boolean stopOnError, Task task) throws EngineException {
		String message;
		int code = 0;
		try {
			message = task.run();
		} catch (Exception e) {
			if (stopOnError) {
				// With stopOnError the result is left untouched. Without it, this method never
				// throws.
				throw e instanceof EngineException ? (EngineException) e : new EngineException(e.getMessage(), e);
			}
			// An EngineException with code 0 would read as success, so it becomes 2999, like every
			// other exception.
			code = e instanceof EngineException && ((EngineException) e).getCode() != 0
					? ((EngineException) e).getCode() : 2999;
			message = String.valueOf(e.getMessage());
		}
		XmlEntryNode status = new XmlEntryNode();
		status.setCode(String.valueOf(code));
		status.setTitle(message);
		result.setStatus(status);
		XmlSummaryNode details = new XmlSummaryNode();
		details.setSummary(message);
		result.setDetails(details);
	}

	/**
	 * Signs the requests of the group with the certificate it names (or the one chosen),
	 * each request getting its result.
	 */
	private void signGroup(XmlSignatureGroup group, boolean stopOnError, PasswordContainer passwords)
			throws EngineException {
		String name;
		try {
			// DOM gives "" for a missing attribute, which means: use the chosen certificate, or
			// else the first one.
			name = element(group).getAttribute("Certificate");
		} catch (Exception e) {
			throw new EngineException(e.getMessage(), e);
		}
		for (XmlSignatureRequest request : group.getRequests()) {
			XmlSignatureResult result = new XmlSignatureResult();
			run(result, stopOnError, () -> {
				XmlDataObjectReference output = child(request, XmlDataObjectReference.class);
				// The name is looked up per request, so an unknown name fails each request with
				// 2001, not the whole group.
				String message = sign(child(request, XmlDocumentInfo.class), output,
						name.isEmpty() ? signingCertificate : certificate(name), passwords);
				request.setOutput(output);
				return message;
			});
			request.setResult(result);
		}
	}

	/** The node as read back from its XML (the task list is read as its XML says). */
	private static Element element(ModelNode node) throws Exception {
		// A full encode and parse on every call.
		return new XMLDecoder().decode(new ByteArrayInputStream(node.encode("", "UTF-8"))).getDocumentElement();
	}

	/** A copy of the node's child of the class, read from its XML, or null. */
	private static <T extends ModelNode> T child(ModelNode node, Class<T> type) throws Exception {
		// Only direct element children are looked at. The first one of the type wins; text and
		// comments are skipped.
		for (Node n = element(node).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				ModelNode model = ModelNode.parse(n);
				if (type.isInstance(model)) {
					return type.cast(model);
				}
			}
		}
		return null;
	}

	/** Signs the input into the output (a reference, or inline data filled in). */
	private String sign(XmlDataSource input, XmlDataSource output, KeyCertInfo certificate, PasswordContainer passwords)
			throws Exception {
		if (certificate == null) {
			certificate = firstCertificate();
		}
		// Runs until the key unlocks or the password container throws. Only the first request is
		// not a retry.
		for (boolean retry = false; certificate.isLocked(); retry = true) {
			char[] password = passwords.getPassword(certificate, retry);
			if (certificate.unLock(password)) {
				passwords.setPasswordValidity(certificate, password, 1); // for the signer, not asked twice
			}
		}
		File temporary = null;
		try {
			URI source = reference(input);
			// Inline input is base64-decoded into a temporary file because the signer reads from a
			// URI. The file is deleted in finally, even on failure.
			if (source == null) {
				temporary = File.createTempFile("sign", ".bin");
				Files.write(temporary.toPath(), Base64.getMimeDecoder().decode(input.getData().getText()));
				source = temporary.toURI();
			}
			URI target = reference(output);
			// Inline output goes to a placeholder stream, and its bytes are copied into the output
			// afterwards.
			TransportStream destination = new TransportStream(target != null ? target : URI.create("urn:inline"));
			SigningResultWrapper outcome = sign(settings, source, destination, certificate, passwords, null);
			if (target == null) {
				output.setData(new XmlBinaryData(destination.getBytes()));
			} else if (destination.isBuffered()) {
				DataWriter.writeData(target, destination.getBytes());
			}
			String message = "signed with " + certificate.getBasicSubject() + " at " + outcome.getTime();
			// The time stamp is mentioned only when its result is 0.
			if (outcome.getTimeStampingWrapper() != null && outcome.getTimeStampingWrapper().getResult() == 0) {
				message += ", time-stamped at " + outcome.getTimeStampingWrapper().getTime();
			}
			return message;
		} finally {
			if (temporary != null) {
				temporary.delete();
			}
		}
	}

	/**
	 * Verifies the signatures of the entry's document; the references stand for
	 * its leaf signatures in document order.
	 */
	private void verify(XmlDocumentEntry entry, boolean stopOnError) throws EngineException {
		// References match the leaf signatures by position: reference i goes with leaf i. Extra
		// references fail with 1032; extra leaves get no result.
		XmlSignatureRef[] references = entry.getSignatures();
		List<SignatureWrapper> leaves = new ArrayList<SignatureWrapper>();
		try {
			URI document = reference(entry.getDataObject());
			byte[] data = document != null ? DataReader.readData(document)
					: Base64.getMimeDecoder().decode(entry.getDataObject().getData().getText());
			leaves(SignatureHelper.getSignature(data, settings.getLocalStore(), true), leaves);
		} catch (Exception e) {
			// Without stopOnError, an unreadable document leaves no leaves, so every reference
			// fails with 1032.
			if (stopOnError) {
				throw e instanceof EngineException ? (EngineException) e : new EngineException(e.getMessage(), e);
			}
		}
		VerifyingAdapter adapter = new VerifyingAdapter(null, null);
		adapter.setPublicProvider(new PublicProvider());
		VerifyingProperties properties = new VerifyingProperties();
		properties.setLocalStore(settings.getLocalStore());
		for (int i = 0; i < references.length; i++) {
			final SignatureWrapper signature = i < leaves.size() ? leaves.get(i) : null;
			final XmlSignatureRef reference = references[i];
			SignatureInfoPart result = new SignatureInfoPart();
			run(result, stopOnError, () -> {
				if (signature == null) {
					throw new CodedEngineException("signature not found in the document", 1032);
				}
				VerifyingResultWrapper outcome = adapter.verifySignature(signature, properties);
				OpenCertificateParams certificateParams = child(reference, OpenCertificateParams.class);
				// The signing certificate is filled in only where the reference has certificate
				// params. It is written before the validity check, so an invalid signature gets it
				// too.
				if (certificateParams != null && outcome.getSigningCertificate() != null) {
					certificateParams.setData(new XmlBinaryData(ASN1Util.encode(outcome.getSigningCertificate())));
					reference.setCertificateParams(certificateParams);
				}
				// Any outcome other than VALID fails with 1028 and the adapter's message.
				if (outcome.getResult() != VerifyingResultWrapper.VALID) {
					throw new CodedEngineException(outcome.getFailureMessage(), 1028);
				}
				return "valid signature of " + signature.getCertificateSubject();
			});
			references[i].setResult(result);
		}
	}

	private static void leaves(SignatureWrapper[] wrappers, List<SignatureWrapper> into) {
		for (SignatureWrapper wrapper : wrappers) {
			// Only childless signatures count. For example, A with children B and C, followed by
			// D, gives [B, C, D].
			if (wrapper.getChilds().length > 0) {
				leaves(wrapper.getChilds(), into);
			} else {
				into.add(wrapper);
			}
		}
	}

	/**
	 * Envelopes each source of the request for the request's certificates and
	 * writes it to the item's target (a reference, or inline data filled in).
	 */
	private static void envelope(XmlEnvelopeRequest request) throws EngineException {
		try {
			List<X509Certificate> recipients = new ArrayList<X509Certificate>();
			// Every request needs a certificate list. Without one, the whole request fails with an
			// EngineException.
			for (XmlCertificateEntry entry : child(request, XmlCertificateList.class).getCertificates()) {
				recipients.add(CertificateUtils.toX509(
						Base64.getMimeDecoder().decode(child(entry, XmlBinaryData.class).getText())));
			}
			for (XmlEnvelopeItem item : request.getItems()) {
				XmlDocumentPackage input = child(item, XmlDocumentPackage.class);
				XmlDocumentInfo output = child(item, XmlDocumentInfo.class);
				URI source = reference(input);
				// A failing item stops the request, but items written before it stay written.
				byte[] enveloped = envelopedData(source != null ? DataReader.readData(source)
						: Base64.getMimeDecoder().decode(input.getData().getText()), recipients);
				URI target = reference(output);
				if (target == null) {
					output.setData(new XmlBinaryData(enveloped));
				} else {
					DataWriter.writeData(target, enveloped);
				}
				// The filled-in copy replaces the item's target.
				item.setTarget(output);
			}
		} catch (EngineException e) {
			throw e;
		} catch (Exception e) {
			throw new EngineException(e.getMessage(), e);
		}
	}

	/**
	 * @return a CMS enveloped data of the content: encrypted with a fresh AES-256
	 *         key (CBC), the key encrypted for each recipient's RSA key (PKCS#1 v1.5)
	 */
	public static byte[] envelopedData(byte[] content, List<X509Certificate> recipients) throws Exception {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(256);
		// One fresh key per call, encrypted for every recipient.
		SecretKey key = generator.generateKey();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// No IV is given, so the cipher makes one. It is written into the content algorithm's
		// parameters below; without it the content can't be decrypted.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(content);
		SET recipientInfos = new SET();
		for (X509Certificate certificate : recipients) {
			Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			wrap.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
			// The issuer is decoded from the certificate's own encoding, so IssuerAndSerialNumber
			// matches it byte for byte.
			Name issuer = (Name) ASN1Util.decode(Name.getTemplate(), certificate.getIssuerX500Principal().getEncoded());
			recipientInfos.addElement(new RecipientInfo(new INTEGER(0),
					new IssuerAndSerialNumber(issuer, new INTEGER(certificate.getSerialNumber())),
					new AlgorithmIdentifier(RSA_ENCRYPTION, new NULL()), new OCTET_STRING(wrap.doFinal(key.getEncoded()))));
		}
		EncryptedContentInfo encryptedContent = new EncryptedContentInfo(ContentInfo.DATA,
				new AlgorithmIdentifier(AES256_CBC, new OCTET_STRING(cipher.getIV())), new OCTET_STRING(encrypted));
		return ASN1Util.encode(new ContentInfo(new EnvelopedData(new INTEGER(0), recipientInfos, encryptedContent)));
	}

	/**
	 * Signs the source into the destination with the certificate, as the settings say: CAdES,
	 * time-stamped when they enable time stamping (the request's own key opened with their password).
	 * @param steps told of the signer's steps, or null
	 * @return what the signer reports
	 */
	public static SigningResultWrapper sign(Settings settings, URI source, TransportStream destination,
			KeyCertInfo certificate, PasswordContainer passwords, SigningAdapter.StepListener steps) throws Exception {
		SigningProperties properties = new SigningProperties();
		properties.setKeyCertInfo(certificate);
		properties.setPublicProvider(new PublicProvider());
		properties.setLocalStore(settings.getLocalStore());
		if (settings.getTimeStamping().isEnabled()) {
			properties.setTimeStampingProperties(timeStampingProperties(settings, passwords));
			// With time stamping enabled, the type becomes CAdES-T. Otherwise the properties keep
			// their default type.
			properties.setSignatureType(SignatureType.PKCS7_T);
		}
		CmsSigner signer = new CmsSigner();
		SigningResultWrapper outcome = new SigningResultWrapper();
		signer.setPasswordContainer(passwords);
		signer.setResultWrapper(outcome);
		signer.setCertificateInfoFactory(new CertificateInfoWrapperFactory());
		// The listener may be null.
		signer.setStepListener(steps);
		signer.signStreamsWithProperties(new DataSource(source), destination, properties);
		return outcome;
	}

	/**
	 * @param passwords given the settings' password for the request's own key, once
	 * @return the settings' time-stamping authority, with its policy, authorisation and (with authorisation) key
	 */
	public static TimeStampingProperties timeStampingProperties(Settings settings, PasswordContainer passwords)
			throws Exception {
		TimeStampingProperties timeStamping = new TimeStampingProperties();
		timeStamping.setTimeStampHost(settings.getTimeStamping().getUrl());
		timeStamping.setPolicy(settings.getTimeStamping().getPolicy());
		timeStamping.setAuthorisation(settings.getTimeStamping().isAuthorisation());
		if (settings.getTimeStamping().isAuthorisation()) {
			timeStamping.setKeyCertInfo(settings.getTimeStamping().getKeyCertInfo());
			// The authority key's password goes into the container, so the signer never asks for
			// it.
			passwords.setPasswordValidity(timeStamping.getKeyCertInfo(),
					settings.getTimeStamping().getPassword().toCharArray(), 1);
		}
		timeStamping.setPublicProvider(new PublicProvider());
		return timeStamping;
	}

	/** @return the referenced location, resolved, or null for inline data */
	private static URI reference(XmlDataSource source) throws Exception {
		DataObjectReferenceElement reference = source.getReference();
		return reference == null ? null : resolve(reference.getUri());
	}

	private static URI resolve(URI uri) {
		// Only relative URIs are resolved. For example, base file:/data/list.xml with doc.pdf
		// gives file:/data/doc.pdf.
		return baseUri != null && !uri.isAbsolute() ? baseUri.resolve(uri) : uri;
	}

	private KeyCertInfo firstCertificate() throws EngineException {
		List<KeyCertInfo> all = certificates();
		if (all.isEmpty()) {
			throw new EngineException("no certificate to sign with", 2001);
		}
		return all.get(0);
	}

	private static List<KeyCertInfo> certificates() throws EngineException {
		List<KeyCertInfo> all = new ArrayList<KeyCertInfo>();
		try {
			for (CryptoProvider provider : ProviderManager.getInstance().getProviders()) {
				for (KeyCertInfo info : provider.getKeyCertList()) {
					// Only keys with a private key count. Providers and their key lists are walked
					// in order, and that order decides which key is first.
					if (provider.hasPrivateKey(info)) {
						all.add(info);
					}
				}
			}
		} catch (Exception e) {
			throw new EngineException(e.getMessage(), e);
		}
		return all;
	}
}
