/*
 * Holds the state and default view behaviour that the sign and verify dialogs share, and ties each
 * dialog to a SignDialogController created in its constructor. User actions such as choosing
 * files, stepping forward or back and closing the window are forwarded to that controller, which
 * is given the dialog itself and can call back through the public view operations. Every view
 * operation here is a no-op or returns false or 0 until a subclass overrides it. Resize events go
 * to the componentResized hook. Reports, help files and chosen paths pass through the file
 * helpers.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Desktop;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.library.gui.menu.OperationPanel;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Base of the sign and verify dialogs: the state their controller fills in, the tree of
 * documents and the view operations the controller drives. Each dialog lays out its own
 * panels, names its state its own way and overrides the view operations it has.
 */
public abstract class AbstractSignDialog extends JDialog implements ViewContext {

	private static final long serialVersionUID = 1L;

	/** Flag shared by the dialogs; while it is unset they take their full paths. */
	private static String stateFlag;

	/** A task of the controller running beside the dialog. */
	public interface Task {
		void activate();

		void deactivate();
	}

	/**
	 * The window-closing handler reads this field when it fires, so whatever controller the field
	 * holds then is the one cancelled.
	 */
	protected DialogController controller;
	protected Task backgroundTask;
	/**
	 * The cast picks the TreeModel constructor, since a bare null would be ambiguous among JTree's
	 * constructors; the tree starts without a model and shows nothing until one is set.
	 */
	protected final JTree tree = new JTree((TreeModel) null);

	// the panel of steps of the running operation
	protected OperationPanel operation;
	/**
	 * findIndex reads operation first and falls back to this field only while operation is null.
	 */
	protected OperationPanel operationPanel;

	// the signature shown and the certificates chosen
	protected SignatureWrapper signature;
	protected SignatureWrapper signatureWrapper;
	protected KeyCertInfo certificate;
	protected KeyCertInfo secondaryCertificate;
	protected KeyCertInfo firstCert;
	protected KeyCertInfo secondCert;
	protected KeyCertInfo signerCert;
	protected KeyCertInfo recipientCert;
	protected boolean keySelected;
	protected boolean active;
	protected boolean signerPresent;

	// the files of the operation, as the dialogs show them
	protected String signedFile;
	protected String signatureFile;
	protected String dataPath;
	protected String resultPath;
	protected String signerInfo;
	protected String extraInfo;
	protected String outputText;
	protected String detailText;
	protected String defaultPath;
	protected String helpFile;
	protected String report;

	// input and output passed to the controller when the mode changes
	protected String inputPath;
	protected String outputPath;
	protected String optionSource;
	protected String optionTarget;
	protected String primaryInput;
	protected String secondaryInput;
	protected String certModeListener;
	protected String parentDialog;

	// counters of the operations done and of the files of a batch
	protected int fileCount;
	protected int extraCount;
	protected int signCount;
	protected int verifyCount;
	protected int encryptCount;
	protected int signCounter;
	protected int verifyCounter;
	protected int timestampCounter;
	/**
	 * The suffixes start empty rather than null.
	 */
	protected String signSuffix = "";
	protected String verifySuffix = "";
	protected String encryptSuffix = "";
	protected String timestampSuffix = "";

	/**
	 * With a null parent, Swing gives the dialog its shared hidden owner frame.
	 */
	protected AbstractSignDialog() {
		this(null);
	}

	protected AbstractSignDialog(ParentFrame parent) {
		super(parent);
		// The controller receives this dialog before any subclass constructor or field initializer
		// has run, so it must not call overridden view operations yet.
		controller = new SignDialogController(this);
		// Resize events are routed to the package-private componentResized hook so dialogs in this
		// package can override it; the default does nothing.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				AbstractSignDialog.this.componentResized(e);
			}
		});
		// Listeners run before the dialog's own close operation, so closing through the window
		// frame cancels through the controller first.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				controller.cancel();
			}
		});
	}

	/** The controller the dialog was made with. */
	public DialogController getController() {
		return controller;
	}

	static String getStateFlag() {
		// Package-private read access for the dialogs of this package; the field is static, so one
		// value holds for every dialog.
		return stateFlag;
	}

	/** Called when the dialog is resized; the dialogs keep their minimum size here. */
	void componentResized(ComponentEvent e) {
	}

	/** The button of the operation panel for a step, or -1 when the panel has none. */
	int findIndex(int step) {
		// Prefers operation; operationPanel counts only while operation is null.
		OperationPanel panel = operation != null ? operation : operationPanel;
		// Example: with three buttons, step 2 gives 2 while step 3 or step -1 gives -1; a missing
		// panel also gives -1.
		if (panel == null || step < 0 || step >= panel.getButtons().length)
			return -1;
		// The button index equals the step number, so a valid step is returned unchanged.
		return step;
	}

	/** Writes the report of the operation to the file. */
	void saveToFile(File file) throws IOException {
		// FileOutputStream creates or truncates the file, and try-with-resources closes it even if
		// the write throws.
		try (OutputStream out = new FileOutputStream(file)) {
			// With no report the file is left empty instead of the save failing.
			if (report != null)
				out.write(report.getBytes("UTF-8"));
		}
		// Reached only after the write and close succeed, so a failed save keeps the previous
		// default path.
		defaultPath = file.getPath();
	}

	String getHelpFileName() {
		return helpFile;
	}

	void openFile(File file) throws IOException {
		// A missing file is reported as an IOException whose message is its path.
		if (!file.exists())
			throw new IOException(file.getPath());
		// Without Desktop support the method returns quietly; Desktop.open can itself throw
		// IOException, which reaches the caller.
		if (Desktop.isDesktopSupported())
			Desktop.getDesktop().open(file);
	}

	/** Lets the user choose the file to work on and passes it to the controller. */
	void selectFile() {
		// Cancelling the chooser gives null and leaves both paths and the controller untouched.
		String path = choosePath(optionSource);
		if (path == null)
			return;
		optionSource = path;
		// Both paths go along each time, with the option from getSelectedOption, which is 0 unless
		// a subclass overrides it.
		controller.setOption(optionSource, optionTarget, getSelectedOption());
	}

	/** Lets the user choose the file the result goes to and passes it to the controller. */
	void selectOther() {
		String path = choosePath(optionTarget);
		if (path == null)
			return;
		optionTarget = path;
		// Mirrors selectFile for the target; the source passed is whatever selectFile last stored.
		controller.setOption(optionSource, optionTarget, getSelectedOption());
	}

	private String choosePath(String current) {
		// A null current path starts the chooser in the user's default directory.
		JFileChooser chooser = new JFileChooser(current);
		// A cancel and an error close of the chooser both count as no choice.
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile().getPath();
	}

	void goNext() {
		// Moving between steps is left entirely to the controller, which decides what the next
		// step is.
		controller.next();
	}

	void goPrevious() {
		controller.previous();
	}

	boolean checkSigner() {
		// Only the presence of the certificate is tested, not its content.
		return signerCert != null;
	}

	boolean checkRecipient() {
		return recipientCert != null;
	}

	/**
	 * Each dialog supplies its own tree refresh and progress text; the base class has no default
	 * for either.
	 */
	public abstract void refreshTree();

	public abstract void setProgressText(String text);

	// The view operations the controller drives; a dialog overrides those its layout has.
	public void resetView() {}
	/**
	 * The operations below change nothing here, so a controller call for a part a dialog's layout
	 * lacks is simply ignored.
	 */
	public void resetState() {}
	public void clearState() {}
	public void setupView() {}
	public void updateCertificateInfo() {}
	public void refreshPanels() {}
	public void refreshContent() {}
	public void onClosed() {}
	public void onUpdate() {}
	public void setBusy(boolean b) {}
	public void setWaiting(boolean b) {}
	public void setSaving(boolean b) {}
	public void setIndeterminate(boolean b) {}
	public void setTreeEnabled(boolean b) {}
	public void setConfirmEnabled(boolean b) {}
	public void setActionEnabled(boolean b) {}
	public void setStartEnabled(boolean b) {}
	public void setBackEnabled(boolean b) {}
	public void setBackButtonEnabled(boolean b) {}
	public void setNavigationEnabled(boolean b) {}
	public void setPrimaryButtonEnabled(boolean b) {}
	public void setSecondaryButtonEnabled(boolean b) {}
	public void setCertificateButtonEnabled(boolean b) {}
	public void setCertButtonsEnabled(boolean b) {}
	public void setSelectorsEnabled(boolean b) {}
	public void setExportEnabled(boolean b) {}
	public void setPrintEnabled(boolean b) {}
	public void setPlaceholderEnabled(boolean b) {}
	public void setSignEnabled(boolean b) {}
	public void setSignOptionEnabled(boolean b) {}
	public void setMode1Enabled(boolean b) {}
	public void setKeyModeEnabled(boolean b) {}
	public void setAbortButtonState(boolean b) {}
	public void setHintVisible(boolean b) {}
	public void setInfoPanelVisible(boolean b) {}
	public void setDetailsVisible(boolean b) {}
	public void setBackText(String text) {}
	public void setBackButtonText(String text) {}
	public void setCloseButtonText(String text) {}
	public void setCancelText(String text) {}
	public void setConfirmText(String text) {}
	public void setNextText(String text) {}
	public void setPrintText(String text) {}
	public void setPrimaryButtonText(String text) {}
	public void setEmptyText(String text) {}
	public void setHeaderText(String text) {}
	public void setMessageText(String text) {}
	public void setResultText(String text) {}
	public void setVerifyResult(String text) {}
	public void setSignedFileName(String text) {}
	public void clearMessage(String key) {}
	public void setInfoText(String text, int alignment) {}
	public void setStatusText(String text, int alignment) {}
	public void setOutputText(String text, int alignment) {}
	/**
	 * Queries that are not overridden report no selection, so a controller reading them sees every
	 * option switched off.
	 */
	public boolean isOptionSelected() { return false; }
	public boolean isExtraOptionSelected() { return false; }
	public boolean isOption1Selected() { return false; }
	public boolean isOption2Selected() { return false; }
	public boolean isSignatureSelected() { return false; }
	public boolean isDataSelected() { return false; }
	public boolean includesCertificate() { return false; }
	public boolean includesData() { return false; }
	/**
	 * Mode and option default to 0; getSelectedOption feeds selectFile and selectOther, so without
	 * an override they pass option 0.
	 */
	public int getMode() { return 0; }
	public void setMode(int mode) {}
	public int getSelectedMode() { return 0; }
	public void setSelectedMode(int mode) {}
	public int getSelectedOption() { return 0; }
	public void setSelectedOption(int option) {}
	public void setContentPanel(JPanel panel) {}
	public void setDetailPanel(JPanel panel) {}
	public void showPanel(JPanel panel) {}
	public void showDetails() {}
	public void hideDetails() {}
	public void clearDetails() {}
	public void showSignTab() {}
	public void showProgressTab() {}
	public void showResultTab() {}
	public void showStartTab() {}
	public void showSignedTab() {}
	public void showThirdTab() {}
	public void showPreview() {}
	public void selectFirstTab() {}
	public void selectErrorTab() {}
	public void selectInputTab() {}
	public void clearIcon() {}
	public void clearPreviewIcon() {}
	public void clearSignatureIcon() {}
	public void setLabelBold() {}
	public void setLabelPlain() {}
	public void showFirstItemInfo() {}
	public void showSecondItemInfo() {}
	public void showSignerInfo() {}
	public void showRecipientInfo() {}
	public void selectItem(int index) {}
	public void highlightItem(int index) {}
	public void onItemSelected(int index) {}
	public void onItemActivated(int index) {}
	public void onItemInserted(int index) {}
	public void onItemRemoved(int index) {}
	public void showStep(int type) {}
	public void clearStep(int type) {}
	public void selectTreeNode(TreePath path, Object node) {}
	public void selectTreePath(TreePath path, Object node) {}
	public void showTreeSelection(TreePath path, Object node) {}
	public void onTreeSelectionChanged(TreePath path, Object node) {}
	public void expandTreeNodes(TreeNode[] nodes) {}
	public void refreshTreeNodes(TreeNode[] nodes) {}
	public void addTreeNodes(TreeNode[] nodes) {}
	public void onNodesUpdated(TreeNode[] nodes) {}
	public void setSignature(SignatureWrapper signature) {}
	/**
	 * The prepare operations receive the settings of the coming operation but store nothing here,
	 * so a dialog that shows them must override them.
	 */
	public void prepareSigning(boolean embedded, boolean detached, String signedFile, String signatureFile) {}
	public void prepareVerification(boolean embedded, boolean detached, String signedFile,
			boolean useInternalTimeStamps, boolean advancedVerification, String secondaryTimeStampServer) {}
	public void prepareTimeStamping(boolean embedded, String signedFile, String timeStampFile) {}
	public void showSignPanel(boolean longTime, boolean enabled, String header, String itemName) {}
	public void showVerifyPanel(boolean longTime, boolean enabled, String header, boolean allowReject,
			boolean allowChain, String itemName) {}
	public void showCertificatePanel(boolean longTime, String header, String itemName) {}
	public void showSignProgress(boolean sign, boolean hash, String algorithm, String fileName) {}
	public void showVerifyProgress(boolean verify, boolean hash, String algorithm, boolean data,
			boolean contentType, String fileName) {}
	public void showKeyProgress(boolean generate, String algorithm, String fileName) {}
	public void showEncryptProgress(boolean signature, String algorithm, String fileName) {}
	/**
	 * This overload differs from the one above by its argument types: it takes a status text and a
	 * list of entries instead of flags.
	 */
	public void showEncryptProgress(String status, List<String> list, String fileName) {}
	public void showDecryptProgress(String status, List<String> list, String fileName) {}
	public void showSignedFiles(String file, List<String> list, String summary) {}
	public void showFailedFiles(String file, List<String> list, String summary) {}
	public void onInfoMessage(String address, List<String> data, String subject) {}
	public void onWarningMessage(String address, List<String> data, String subject) {}
	public void onListChanged(String uid, List<String> list, String selected) {}
	public void onListUpdated(String uid, List<String> list, String selected) {}
}
