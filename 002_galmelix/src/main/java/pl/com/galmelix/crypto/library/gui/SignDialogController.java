/*
 * Drives a sign dialog through one run: a mode (0 sign, 1 verify, 2 time-stamp, 3 encrypt) and
 * input path are set by switchMode, begin gathers the missing file, key and password on the event
 * thread, and work then calls process on another thread for the file or for each file of a folder.
 * Work posts the joined report back to the event thread, which shows the result and clears
 * running. Running, done, mode, input, output, password and verified are shared between those
 * threads, and running stops begin, back and switchMode during a run. The nested ProviderKeys
 * feeds KeyCertSelectionDialog. The task-list methods show a DefaultTreeModel in the dialog's
 * tree.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.cert.TimeStampClient;
import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.common.utils.EngineException;
import pl.com.galmelix.crypto.common.utils.OperationControl;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.CryptoWorkspace;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.TaskProcessor;
import pl.com.galmelix.crypto.library.adapters.SigningAdapter;
import pl.com.galmelix.crypto.library.adapters.VerifyingAdapter;
import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.library.helper.InvisiblePasswordHandler;
import pl.com.galmelix.crypto.library.properties.VerifyingProperties;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.SigningResultWrapper;
import pl.com.galmelix.crypto.library.wrappers.VerifyingResultWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;
import pl.com.galmelix.crypto.provider.toolkit.TokenDescription;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.digitalsignature.dialog.KeyCertSelectionDialog;
import pl.com.galmelix.digitalsignature.dialog.KeyCertStore;
import pl.com.galmelix.digitalsignature.panels.SignatureTreePanel;
import pl.com.galmelix.digitalsignature.util.viewer.DocumentPanel;
import pl.com.galmelix.transport.DataWriter;
import pl.com.galmelix.transport.TransportStream;

/**
 * The controller of the sign and verify dialogs: signs (mode 0), verifies (1), time-stamps (2)
 * or encrypts for the chosen recipient (3) the chosen file, or each file of a chosen folder (a batch), off the event thread through the
 * library's engine, and drives the dialog through its view operations. As the view of
 * {@link CryptoWorkspace} it shows a task list in the dialog's tree. Where the dialog has no password
 * field it asks for a key's PIN in the PIN dialog.
 */
public class SignDialogController implements DialogController, CryptoWorkspace.View, SigningAdapter.StepListener,
		IPasswordHandler {

	/**
	 * The one dialog every view call goes to; signer and recipient read whichever of its
	 * certificate fields is set.
	 */
	final AbstractSignDialog dialog;
	private int mode;
	/**
	 * Chosen file or folder; while null, begin opens a file chooser, and a folder makes the run a
	 * batch.
	 */
	private String input;
	/**
	 * Target for a single file; in a batch each file gets its own path plus the mode's suffix
	 * instead.
	 */
	private String output;
	/**
	 * Taken from SigningDialog's field in begin; while null, isPasswordRequired reports true.
	 */
	private char[] password;
	private volatile boolean running;
	/**
	 * Set when a run finishes, so confirm then closes the dialog; back and switchMode clear it.
	 */
	private boolean done;
	/**
	 * Signatures read by the last verify; set to null first, so a file that cannot be read leaves
	 * none for showResult.
	 */
	private SignatureWrapper[] verified;
	private DefaultTreeModel taskList;
	/**
	 * Last path given to setNodeValue; selectItem selects this path whatever item it is passed.
	 */
	private TreePath currentPath;

	SignDialogController(AbstractSignDialog dialog) {
		this.dialog = dialog;
	}

	// the running operation

	@Override
	public void start() {
		// Begin shows dialogs, so it runs on the calling thread; work runs on a new thread, which
		// decides batch from whether input is a folder.
		if (begin())
			new Thread(() -> work(isBatchMode())).start();
	}

	@Override
	public void startBatch() {
		// Forces batch even for a plain file: listFiles then returns null, the loop sees no files
		// and the summary reads 0/0.
		if (begin())
			new Thread(() -> work(true)).start();
	}

	@Override
	public void confirm() {
		// After a finished run the same button closes the dialog; before that it starts one.
		if (done)
			dialog.dispose();
		else
			start();
	}

	@Override
	public void confirmBatch() {
		if (done)
			dialog.dispose();
		else
			startBatch();
	}

	@Override
	public void back() {
		// Has no effect during a run, since work will still post its result to the tabs.
		if (running)
			return;
		done = false;
		dialog.showSignTab();
		dialog.showStartTab();
		dialog.selectInputTab();
		dialog.selectFirstTab();
		dialog.setBackEnabled(false);
		dialog.setBackButtonEnabled(false);
		dialog.setActionEnabled(true);
	}

	@Override
	public void backBatch() {
		back();
	}

	@Override
	public void next() {
		start();
	}

	@Override
	public void previous() {
		back();
	}

	@Override
	public void cancel() {
		// The worker checks this flag before each file inside its try, so whatever checkCancelled
		// does is caught as that file's failure; begin resets it for the next run.
		OperationControl.setCancelled(true);
		dialog.dispose();
	}

	@Override
	public void showResult() {
		if (dialog.report == null)
			return;
		JPanel panel;
		// A verify whose signatures were read shows the first one's tree even when it was invalid;
		// every other case shows the report text.
		if (mode == 1 && verified != null && verified.length > 0) {
			SignatureTreePanel signatures = new SignatureTreePanel(dialog);
			signatures.showSignatureTree(verified[0]);
			panel = signatures;
		} else {
			DocumentPanel document = new DocumentPanel(false, true, dialog);
			document.showWrapped(dialog.report);
			panel = document;
		}
		dialog.setDetailPanel(panel);
		dialog.showPanel(panel);
		dialog.setContentPanel(panel);
	}

	@Override
	public boolean isBatchMode() {
		// Null input, or a path that is not an existing directory, means a single file.
		return input != null && new File(input).isDirectory();
	}

	@Override
	public boolean isPasswordRequired() {
		return password == null;
	}

	/** On the event thread: takes the file, key and password and shows the progress; false when nothing is to run. */
	private boolean begin() {
		if (running)
			return false;
		// Cancelling the chooser aborts; otherwise switchMode records the path with the current
		// output and mode and refreshes the panels.
		if (input == null) {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION)
				return false;
			switchMode(chooser.getSelectedFile().getPath(), output, mode);
		}
		// Signing needs a key: the key dialog is offered once, and the second check aborts if the
		// user still chose none.
		if (mode == 0 && signer() == null)
			selectKey();
		if (mode == 0 && signer() == null)
			return false;
		// Encrypting needs a recipient, checked the same way as the signing key.
		if (mode == 3 && recipient() == null)
			selectSecondCert();
		if (mode == 3 && recipient() == null)
			return false;
		// Only SigningDialog has a password field; an empty field keeps the earlier password
		// rather than clearing it.
		char[] typed = dialog instanceof SigningDialog ? ((SigningDialog) dialog).getPassword() : null;
		if (typed != null && typed.length > 0)
			password = typed;
		// From here the run is committed: running blocks re-entry and any earlier cancel is
		// undone.
		running = true;
		done = false;
		OperationControl.setCancelled(false);
		String name = new File(input).getName();
		// Any mode other than 0, 1 or 2 falls to the encrypt progress page.
		if (mode == 0)
			dialog.showSignProgress(true, true, SupportedDigestAlgorithm.SHA256.toString(), name);
		else if (mode == 1)
			dialog.showVerifyProgress(true, true, SupportedDigestAlgorithm.SHA256.toString(), false, false, name);
		else if (mode == 2)
			dialog.showKeyProgress(false, SupportedDigestAlgorithm.SHA256.toString(), name);
		else
			dialog.showEncryptProgress(false, "AES-256", name);
		dialog.setBusy(true);
		dialog.setWaiting(true);
		dialog.setActionEnabled(false);
		dialog.setConfirmEnabled(false);
		dialog.setBackEnabled(false);
		dialog.showProgressTab();
		return true;
	}

	/** Runs the operation on the file or on each file of the folder, then shows the result. */
	private void work(boolean batch) {
		// Only plain files at the top of the folder are taken, no subfolders; a null listing gives
		// an empty run.
		File[] files = batch ? new File(input).listFiles(File::isFile) : new File[] { new File(input) };
		List<String> succeeded = new ArrayList<String>();
		List<String> failed = new ArrayList<String>();
		StringBuilder report = new StringBuilder();
		for (File file : files == null ? new File[0] : files) {
			String message;
			try {
				OperationControl.checkCancelled();
				// A batch passes no target, since one output path cannot serve several files.
				message = process(file, batch ? null : output);
				succeeded.add(file.getPath());
			} catch (Exception e) {
				message = String.valueOf(e.getMessage());
				failed.add(file.getPath());
			}
			if (batch)
				report.append(file.getPath()).append(": ");
			report.append(message).append('\n');
		}
		// For example 3 files done out of 4 gives 3/4.
		String summary = succeeded.size() + "/" + (succeeded.size() + failed.size());
		// All state and view changes go back to the event thread; running is cleared there, so a
		// new run can start only once the result is posted.
		SwingUtilities.invokeLater(() -> {
			running = false;
			done = true;
			dialog.report = report.toString();
			dialog.setResultText(dialog.report);
			dialog.setVerifyResult(dialog.report);
			dialog.setMessageText(dialog.report);
			dialog.setStatusText(summary, SwingConstants.CENTER);
			if (batch) {
				dialog.showSignedFiles(input, succeeded, summary);
				dialog.showFailedFiles(input, failed, summary);
			}
			dialog.setBusy(false);
			dialog.setWaiting(false);
			dialog.setPrintEnabled(true);
			dialog.setExportEnabled(true);
			dialog.setBackEnabled(true);
			dialog.setBackButtonEnabled(true);
			dialog.setConfirmEnabled(true);
			// With any failure the error tab is selected instead of the signed tab.
			if (failed.isEmpty()) {
				dialog.showSignedTab();
				dialog.selectInputTab();
			} else
				dialog.selectErrorTab();
			// each dialog ends where its buttons go on: SigningDialog's result (close), OperationDialog's
			// start (Back), SignDialog's first tab (print, export), SignVerifyDialog's first (Back) or message tab
			dialog.showResultTab();
			dialog.showStartTab();
			dialog.selectFirstTab();
			showResult();
		});
	}

	/** Signs, verifies or time-stamps one file; the target is where the signature or time stamp goes. */
	private String process(File file, String target) throws Exception {
		Settings settings = Settings.getInstance();
		if (mode == 1) {
			verified = null;
			// Each signature is checked against the local store from Settings.
			VerifyingAdapter adapter = new VerifyingAdapter(null, null);
			adapter.setPublicProvider(new PublicProvider());
			VerifyingProperties properties = new VerifyingProperties();
			properties.setLocalStore(settings.getLocalStore());
			verified = SignatureHelper.getSignature(Files.readAllBytes(file.toPath()), settings.getLocalStore(), true);
			StringBuilder text = new StringBuilder();
			boolean valid = true;
			for (SignatureWrapper signature : verified) {
				// Each signature is shown as it is checked, posted to the event thread.
				SwingUtilities.invokeLater(() -> dialog.setSignature(signature));
				VerifyingResultWrapper outcome = adapter.verifySignature(signature, properties);
				// One invalid signature fails the file: the collected lines are thrown as an
				// EngineException with code 1028, so work lists the file as failed.
				valid &= outcome.getResult() == VerifyingResultWrapper.VALID;
				text.append(outcome.getResult() == VerifyingResultWrapper.VALID ? "valid signature of "
						+ signature.getCertificateSubject() : outcome.getFailureMessage()).append('\n');
			}
			if (!valid)
				throw new EngineException(text.toString().trim(), 1028);
			return text.toString().trim();
		}
		// A SigningDialog hands its typed password over directly; other dialogs let this
		// controller ask for a PIN through getPassword.
		PasswordContainer passwords = new PasswordContainer(
				dialog instanceof SigningDialog ? new InvisiblePasswordHandler(password) : this);
		// Without a target the mode picks the suffix: report.pdf goes to report.pdf.p7s when
		// signing, .tsr when time-stamping, .p7m when encrypting; verify returns before this.
		File destination = new File(target != null ? target
				: file.getPath() + new String[] { ".p7s", "", ".tsr", ".p7m" }[mode]);
		if (mode == 0) {
			TransportStream stream = new TransportStream(destination.toURI());
			SigningResultWrapper outcome = TaskProcessor.sign(settings, file.toURI(), stream, signer(), passwords, this);
			// When the signer leaves the signature buffered in the stream, its bytes are written
			// to the destination here.
			if (stream.isBuffered())
				DataWriter.writeData(destination.toURI(), stream.getBytes());
			return "signed with " + signer().getBasicSubject() + " at " + outcome.getTime() + ": " + destination;
		}
		if (mode == 3) {
			// Reads the whole file into memory and writes enveloped data for the one recipient
			// certificate.
			Files.write(destination.toPath(), TaskProcessor.envelopedData(Files.readAllBytes(file.toPath()),
					Collections.singletonList(CertificateUtils.toX509(recipient().getCert()))));
			return "encrypted for " + recipient().getBasicSubject() + ": " + destination;
		}
		// The time stamp is requested for the SHA-256 hash of the content, and the response is
		// written to the target.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
		Files.write(destination.toPath(), new TimeStampClient(TaskProcessor.timeStampingProperties(settings, passwords),
				passwords)
				.fetchTimeStamp(hash, SupportedDigestAlgorithm.SHA256, settings.getLocalStore()));
		return "time-stamped: " + destination;
	}

	/** The key chosen to sign with, in whichever field the dialog keeps it. */
	private KeyCertInfo signer() {
		// Each dialog keeps its key in a different field; the first non-null of certificate,
		// firstCert, signerCert wins.
		return dialog.certificate != null ? dialog.certificate
				: dialog.firstCert != null ? dialog.firstCert : dialog.signerCert;
	}

	/** The certificate chosen to encrypt for. */
	private KeyCertInfo recipient() {
		return dialog.secondCert != null ? dialog.secondCert : dialog.recipientCert;
	}

	@Override
	public void startStep(int step) {
		// Engine step callbacks come on the worker thread, so the view change is posted to the
		// event thread.
		SwingUtilities.invokeLater(() -> dialog.showStep(step));
	}

	@Override
	public void finishStep(int step) {
		SwingUtilities.invokeLater(() -> dialog.clearStep(step));
	}

	/** Asks for the key's PIN in the PIN dialog from the worker thread, again after a wrong one; cancelled, none is given. */
	@Override
	public void getPassword(KeyCertInfo info, PasswordContainer container, boolean retry) throws PasswordException {
		// The one-element array lets the event-thread lambda hand the PIN dialog back to this
		// thread.
		PinDialog[] pin = new PinDialog[1];
		try {
			// Blocks the worker until the PIN dialog code returns; on the event thread itself
			// invokeAndWait throws an Error.
			SwingUtilities.invokeAndWait(() -> {
				pin[0] = new PinDialog(dialog, true, UIManager.getString("OptionPane.inputDialogTitle"),
						UIManager.getString("OptionPane.okButtonText"), UIManager.getString("OptionPane.cancelButtonText"),
						info, false, true);
				pin[0].setVisible(true);
			});
		} catch (InterruptedException | InvocationTargetException e) {
			// Interruption or an exception in the dialog code becomes a PasswordException with
			// code 3003.
			throw new PasswordException(String.valueOf(e.getMessage()), 3003);
		}
		// Stores the PIN the dialog returns for this key, with validity 1.
		container.setPasswordValidity(info, pin[0].getPin(), 1);
	}

	@Override
	public void getPassword(TokenDescription description, PasswordContainer container, boolean retry) {
	}

	@Override
	public void setMaxPasswordCount(int count) {
	}

	// the mode, with the input and output it works on

	@Override
	public void switchMode(String input, String output, int mode) {
		// Ignored during a run, since the worker reads mode, input and output.
		if (running)
			return;
		this.mode = mode;
		// A null input or output keeps the earlier value, so a caller can change only the mode.
		if (input != null)
			this.input = input;
		if (output != null)
			this.output = output;
		done = false;
		dialog.signedFile = this.input;
		dialog.signatureFile = this.output;
		// Mode 3 has no prepare step here; only the common setup below runs.
		String name = this.input == null ? "" : new File(this.input).getName();
		if (mode == 0) {
			dialog.prepareSigning(true, false, this.input, this.output);
			dialog.showSignPanel(false, true, name, name);
		} else if (mode == 1) {
			dialog.prepareVerification(true, false, this.input, false, false, null);
			dialog.showVerifyPanel(false, true, name, false, false, name);
		} else if (mode == 2) {
			dialog.prepareTimeStamping(false, this.input, this.output);
			dialog.showCertificatePanel(false, name, name);
		}
		dialog.setupView();
		dialog.selectInputTab();
		dialog.showThirdTab();
		dialog.setActionEnabled(true);
		dialog.setStartEnabled(true);
		dialog.setSecondaryButtonEnabled(true);
		dialog.setPrimaryButtonEnabled(true);
	}

	/** The options of SignDialog: encrypt (0), sign (1) or verify (2). */
	@Override
	public void setOption(String input, String output, int option) {
		// Maps SignDialog's option to a mode: 0 to 3, 1 to 0, 2 to 1; any other index throws
		// ArrayIndexOutOfBoundsException.
		switchMode(input, output, new int[] { 3, 0, 1 }[option]);
	}

	// the keys and certificates

	/**
	 * Lets the user choose in KeyCertSelectionDialog: mode 0 both lists, 1 the upper (signing
	 * keys), 2 the lower; null when cancelled.
	 */
	private KeyCertSelectionDialog choose(int mode) {
		KeyCertSelectionDialog selection = new KeyCertSelectionDialog(dialog, true, mode, new ProviderKeys(),
				Logger.getLogger(SignDialogController.class.getName()));
		selection.setVisible(true);
		// Null on cancel, so every caller leaves the dialog's fields unchanged.
		return selection.isCancelled() ? null : selection;
	}

	@Override
	public void selectKey() {
		KeyCertSelectionDialog selection = choose(1);
		if (selection == null)
			return;
		// Certificate is the first field signer checks.
		dialog.certificate = selection.getFirstKey();
		dialog.keySelected = true;
	}

	@Override
	public void apply(KeyCertInfo certificate, KeyCertInfo secondaryCertificate) {
		// Called on ProgressTask's own thread: begin runs on the event thread through
		// invokeAndWait, then work continues on this thread.
		dialog.certificate = certificate;
		dialog.secondaryCertificate = secondaryCertificate;
		boolean[] begun = new boolean[1];
		try {
			SwingUtilities.invokeAndWait(() -> begun[0] = begin());
		} catch (Exception e) {
			// A failure in begin is only printed; begun stays false and nothing runs.
			e.printStackTrace();
		}
		if (begun[0])
			work(isBatchMode());
	}

	@Override
	public void selectFirst() {
		KeyCertSelectionDialog selection = choose(0);
		if (selection == null)
			return;
		dialog.firstCert = selection.getFirstKey();
		dialog.secondCert = selection.getSecondKey();
		dialog.updateCertificateInfo();
	}

	@Override
	public void selectFirstCert() {
		KeyCertSelectionDialog selection = choose(1);
		if (selection == null)
			return;
		dialog.firstCert = selection.getFirstKey();
		dialog.updateCertificateInfo();
	}

	@Override
	public void selectSecondCert() {
		KeyCertSelectionDialog selection = choose(2);
		if (selection == null)
			return;
		dialog.secondCert = selection.getSecondKey();
		dialog.updateCertificateInfo();
	}

	@Override
	public void signerSelected() {
		KeyCertSelectionDialog selection = choose(1);
		if (selection == null)
			return;
		dialog.signerCert = selection.getFirstKey();
		// signerPresent follows whether a key was actually returned.
		dialog.signerPresent = dialog.signerCert != null;
	}

	@Override
	public void recipientSelected() {
		KeyCertSelectionDialog selection = choose(2);
		if (selection == null)
			return;
		dialog.recipientCert = selection.getSecondKey();
	}

	@Override
	public void signerIconClicked() {
		signerSelected();
	}

	@Override
	public void recipientIconClicked() {
		recipientSelected();
	}

	@Override
	public void openSigner() {
		signerSelected();
	}

	@Override
	public void openRecipient() {
		recipientSelected();
	}

	@Override
	public void refreshCertificates() {
		KeyCertSelectionDialog selection = choose(0);
		if (selection == null)
			return;
		dialog.signerCert = selection.getFirstKey();
		dialog.recipientCert = selection.getSecondKey();
		dialog.signerPresent = dialog.signerCert != null;
	}

	@Override
	public void reset() {
		selectFirst();
	}

	@Override
	public void clear() {
		// The old recipient is dropped first, so cancelling the dialog leaves none.
		dialog.secondCert = null;
		selectSecondCert();
	}

	@Override
	public void refresh() {
		selectFirstCert();
	}

	// the result

	@Override
	public void save() {
		new SaveFileAction(dialog, dialog).run();
	}

	@Override
	public void print() {
		try {
			// Prints the report text; a printer failure goes to the result text instead of being
			// thrown.
			new JTextArea(dialog.report).print();
		} catch (PrinterException e) {
			dialog.setResultText(e.getMessage());
		}
	}

	/** The keys of ProviderManager's providers: above those with a private key, below all. */
	static class ProviderKeys implements KeyCertStore {

		/**
		 * Keys whose provider holds a private key; the list below holds every key listed. Both are
		 * filled only by a.
		 */
		private final List<KeyCertInfo> keys = new ArrayList<KeyCertInfo>();
		private final List<KeyCertInfo> all = new ArrayList<KeyCertInfo>();

		/**
		 * Reloads both lists, stopping the providers first on retry; returns whether any key at
		 * all was found, and wraps ProviderException as IOException with its cause.
		 */
		@Override
		public boolean a(boolean retry) throws IOException {
			keys.clear();
			all.clear();
			try {
				if (retry)
					ProviderManager.getInstance().stopCrypto();
				for (CryptoProvider provider : ProviderManager.getInstance().getProviders()) {
					for (KeyCertInfo info : provider.getKeyCertList()) {
						all.add(info);
						if (provider.hasPrivateKey(info))
							keys.add(info);
					}
				}
			} catch (ProviderException e) {
				throw new IOException(e.getMessage(), e);
			}
			return !all.isEmpty();
		}

		@Override
		public KeyCertInfo[] listTopKeys(boolean all, String filter) {
			return (all ? this.all : keys).toArray(new KeyCertInfo[0]);
		}

		@Override
		public KeyCertInfo[] listBottomKeys(boolean all, String filter) {
			// The bottom list is always the full list, whatever all says.
			return this.all.toArray(new KeyCertInfo[0]);
		}

		@Override
		public boolean isTopKeyAccepted(KeyCertInfo key) {
			// Accepted only if loaded with a private key, matched by KeyCertInfo's equals.
			return keys.contains(key);
		}

		@Override
		public boolean isBottomKeyAccepted(KeyCertInfo key) {
			return key != null;
		}

		@Override
		public boolean passesAdditionalCheck(KeyCertInfo key) {
			return key != null && key.isQualified();
		}
	}

	// the task list of CryptoWorkspace

	/**
	 * The task list the dialog's tree shows once the workspace prepares its view; the dialog's
	 * buttons come to this controller.
	 */
	public void setTaskList(DefaultTreeModel taskList) {
		// Also makes this controller CryptoController.current, replacing any earlier one.
		this.taskList = taskList;
		CryptoController.current = this;
	}

	@Override
	public boolean isPrepared() {
		// Prepared means the tree shows this same model object.
		return dialog.tree.getModel() == taskList;
	}

	@Override
	public void prepare() {
		dialog.tree.setModel(taskList);
		// getRowCount grows as rows open, so the loop also expands the children of rows it has
		// just expanded.
		for (int i = 0; i < dialog.tree.getRowCount(); i++)
			dialog.tree.expandRow(i);
	}

	@Override
	public void setNodeValue(TreePath path, Object value) {
		taskList.valueForPathChanged(path, value);
		currentPath = path;
		// copyOf turns the Object path into TreeNode[]; an element that is not a TreeNode throws
		// ArrayStoreException.
		dialog.refreshTreeNodes(Arrays.copyOf(path.getPath(), path.getPathCount(), TreeNode[].class));
	}

	@Override
	public void selectItem(Object item) {
		dialog.tree.setSelectionPath(currentPath);
	}

	@Override
	public void refreshContent() {
		dialog.refreshContent();
		dialog.refreshTree();
	}

	@Override
	public void refreshControls() {
		// Leaves only the primary button enabled among these three.
		dialog.setSecondaryButtonEnabled(false);
		dialog.setBackButtonEnabled(false);
		dialog.setPrimaryButtonEnabled(true);
	}

	@Override
	public void refreshStatus() {
		dialog.tree.repaint();
	}

	@Override
	public void showMessage(String message) {
		// Messages are shown on the error tab.
		dialog.setMessageText(message);
		dialog.selectErrorTab();
	}

	@Override
	public void resetControls() {
		dialog.clearState();
		dialog.setPrimaryButtonEnabled(true);
	}
}
