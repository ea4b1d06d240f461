/*
 * Shows a Swing dialog where the user picks a certificate from a combo box. A panel beside it
 * shows details and status icons for the chosen entry. Each change of selection runs
 * onCertificateChanged, which fills the info label through CertificateViews, runs the lock and
 * validation checks, writes any warning onto the icon label and then calls updateOkButton. OK
 * stores the combo's current item in selectedCert and disposes the dialog; Cancel sets cancelled,
 * clears selectedCert, logs the event and disposes. Callers read the outcome after the dialog
 * closes through isCancelled and getSelectedCertificate. All dialog texts, font names and resource
 * paths come from the strings table, which is built when the class loads and so is ready before
 * initComponents runs.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

import pl.com.galmelix.certificate.CertificateLockChecker;
import pl.com.galmelix.logging.EventLogger;
import pl.com.galmelix.logging.LogMessages;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.settings.session.SessionState;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;
import pl.com.galmelix.digitalsignature.dialog.KeyCertRenderer;
import pl.com.galmelix.digitalsignature.dialog.KeyCertStore;
import pl.com.galmelix.digitalsignature.util.CertificateViews;

/**
 * Dialog umożliwia wybór certyfikatu z listy certyfikatów.
 *
 */

public class CertificateSelectDialog extends BaseDialog {
	private static final long serialVersionUID = -6224563989579646516L;

	private int selectedIndex = -1;

	/** the certificate validator */
	private KeyCertStore validator = null;

	private char[] password = null;

	private boolean accepted = false;

	private KeyCertStore keyManager = null;

	/** the selected certificate */
	private KeyCertInfo selectedCert = null;

	private int unusedCounter = 0;

	private int unusedIndex = 0;

	/**
	 * Set from the constructor argument.
	 */
	private Logger logger = null;
	
	/**
	 * Set only by onCancel and returned by isCancelled; closing through the title bar or OK leaves
	 * it false.
	 */
	private boolean cancelled = false;
	
	/**
	 * Kept from the constructor's parent argument; centerOverDialog receives the same parent
	 * directly.
	 */
	JDialog parentDialog = null;

	private boolean closed = false;

	/**
	 * Thirteen texts decoded once at class load; initComponents and onCertificateChanged read them
	 * by fixed index.
	 */
	private static final String[] strings;
	
	// decodes the dialog texts
	static {
		// Walks the encoded text in chunks, turning each chunk into one entry of result in order.
		// Before each later chunk sits one char that gives that chunk's length. When the first
		// encoded text runs out, the loop switches once to a second one with other settings and
		// stops when that one runs out too.
		String[] result = new String[13];
		int resultIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first chunk, which has no length char in front of it.
		char chunkLen = 7;
		// Starts at -1 so the increment at the top of the loop lands on index 0; afterwards the
		// same increment steps past each length char.
		int pos = -1;
		int mask = 15;
		boolean secondPart = false;
		while(true)
		{
			pos++;
			char[] cs = encoded.substring(pos, pos + chunkLen).toCharArray();
			int i = 0;
			do
			{
				int key;
				// The key cycles through seven values by position in the chunk; for example, i = 9
				// gives 9 % 7 = 2, so the key is 82.
				switch(i % 7){
				case 0:
					key = 76;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 22;
					break;
				case 4:
					key = 122;
					break;
				case 5:
					key = 111;
					break;
				default:
					key = 92;
					break;
				}
				// XORs each char with mask ^ key; with the first mask of 15 and key 82 this is 15
				// ^ 82 = 93.
				cs[i] = (char)(cs[i] ^ (mask ^ key));
				i++;
			}
			while(i < cs.length);
			result[resultIndex++] = new String(cs).intern();
			// Moves pos onto the length char of the next chunk, if there is one.
			pos += chunkLen;
			if(pos < encodedLength)
			{
				// Reads the next chunk's length from that char; the loop then increments pos past
				// it.
				chunkLen = encoded.charAt(pos);
				continue;
			}
			if(secondPart)
				break;
			// The second pass uses another encoded text, a first chunk length of 8 and mask 76;
			// its entries follow the first pass's in result.
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLen = 8;
			pos = -1;
			mask = 76;
		}
		strings = result;
	}

	/* UI elements */
    private javax.swing.JButton okButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox certificateCombo;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JLabel infoLabel;
    private javax.swing.JPanel certificatePanel;
    private javax.swing.JScrollPane infoScroll;
    private javax.swing.JLabel actionIconLabel;
    private javax.swing.JPanel passwordPanel;
    private javax.swing.JButton enterButton;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPasswordField passwordField;

    // End of variables declaration


    /**
     * Creates new form CertificateSelect
     * @param parent dialog owner
     * @param modal window type
     * @param checker the certificate validator
     * @param logger the logger
     */
    public CertificateSelectDialog(JDialog parent, boolean modal,
    		KeyCertStore checker, Logger logger) {

        super(parent, modal);
    	parentDialog = parent;

    	selectedIndex = selectedIndex;
    	validator = checker;
    	this.logger = logger;
        // Must run first, because the lines below touch components created there.
        initComponents();

        // Clears the placeholder text and icons that initComponents set, so nothing shows until a
        // certificate is selected.
        infoLabel.setText(null);
        iconLabel.setIcon(null);
        iconLabel.setToolTipText(null);
        actionIconLabel.setIcon(null);
        actionIconLabel.setToolTipText(null);
        // centering the dialog to the center of the parent
        bindEscapeKey();
        // Runs after initComponents has packed the dialog.
        centerOverDialog(parent);

        // Lets the combo box draw its KeyCertInfo items with the dedicated renderer.
        KeyCertRenderer ccr = new KeyCertRenderer();
        certificateCombo.setRenderer(ccr);


    	// Enter triggers OK, but only while the OK button is enabled.
    	getRootPane().setDefaultButton(okButton);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {//GEN-BEGIN:initComponents
        certificatePanel = new javax.swing.JPanel();
        certificateCombo = new javax.swing.JComboBox();
        iconLabel = new javax.swing.JLabel();
        infoScroll = new javax.swing.JScrollPane();
        infoLabel = new javax.swing.JLabel();
        passwordPanel = new javax.swing.JPanel();
        actionIconLabel = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        enterButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        headerPanel = new javax.swing.JPanel();

        // Closing through the window frame disposes the dialog without touching cancelled or
        // selectedCert.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(strings[6]);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        // The titled border uses strings[4] as its title and strings[5] as its font name.
        certificatePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, strings[4], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(strings[5], 0, 11)));
        certificateCombo.setFont(new java.awt.Font(strings[12], 0, 11));
        certificateCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                onCertificateChanged(evt);
            }
        });

        // Loads the initial icon from a class-path resource named by strings[7]; the constructor
        // clears it again.
        iconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(strings[7])));

        infoLabel.setFont(new java.awt.Font(strings[12], 0, 11));
        infoLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 2, 2, 2));
        infoScroll.setViewportView(infoLabel);

        org.jdesktop.layout.GroupLayout certificatePanelLayout = new org.jdesktop.layout.GroupLayout(certificatePanel);
        certificatePanel.setLayout(certificatePanelLayout);
        certificatePanelLayout.setHorizontalGroup(
            certificatePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(certificatePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(certificatePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(2, infoScroll)
                    .add(2, certificateCombo, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(certificatePanelLayout.createSequentialGroup()
                        .add(iconLabel)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        certificatePanelLayout.setVerticalGroup(
            certificatePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(certificatePanelLayout.createSequentialGroup()
                .add(certificateCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(infoScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(iconLabel))
        );

        passwordPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, strings[1], javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(strings[12], 0, 11)));
        actionIconLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(strings[10])));

        passwordField.setText(strings[8]);


        enterButton.setText(strings[11]);



        org.jdesktop.layout.GroupLayout passwordPanelLayout = new org.jdesktop.layout.GroupLayout(passwordPanel);
        passwordPanel.setLayout(passwordPanelLayout);
        // The fixed gaps of 247 and 265 pixels place the password field and enter button at
        // absolute offsets inside the panel.
        passwordPanelLayout.setHorizontalGroup(
            passwordPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(passwordPanelLayout.createSequentialGroup()
                .add(passwordPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(passwordPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(actionIconLabel))
                    .add(passwordPanelLayout.createSequentialGroup()
                        .add(247, 247, 247)
                        .add(passwordField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(passwordPanelLayout.createSequentialGroup()
                        .add(265, 265, 265)
                        .add(enterButton)))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        passwordPanelLayout.setVerticalGroup(
            passwordPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(passwordPanelLayout.createSequentialGroup()
                .add(19, 19, 19)
                .add(passwordField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(enterButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 36, Short.MAX_VALUE)
                .add(actionIconLabel))
        );

        okButton.setFont(new java.awt.Font(strings[12], 0, 11));
        okButton.setText(strings[0]);
        // OK starts disabled; after that only updateOkButton sets its state.
        okButton.setEnabled(false);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setFont(new java.awt.Font(strings[12], 0, 11));
        cancelButton.setText(strings[3]);
        cancelButton.setPreferredSize(new java.awt.Dimension(75, 23));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        buttonPanel.add(cancelButton);

        org.jdesktop.layout.GroupLayout headerPanelLayout = new org.jdesktop.layout.GroupLayout(headerPanel);
        headerPanel.setLayout(headerPanelLayout);
        // The header panel holds no components and only reserves at least 624 by 51 pixels at the
        // top.
        headerPanelLayout.setHorizontalGroup(
            headerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 624, Short.MAX_VALUE)
        );
        headerPanelLayout.setVerticalGroup(
            headerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 51, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(1, headerPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(1, certificatePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(1, passwordPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(1, buttonPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(headerPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(certificatePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(passwordPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(buttonPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(75, Short.MAX_VALUE))
        );

        // Sizes the window to the preferred sizes of the layout just built.
        pack();
    }//GEN-END:initComponents

    /**
     * Left empty, so closing relies only on DISPOSE_ON_CLOSE.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_onWindowClosing

    }//GEN-LAST:event_onWindowClosing

    private void onCancel(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onCancel
        // Clearing selectedCert makes getSelectedCertificate return null after a cancel.
        cancelled = true;
        selectedCert = null;
        // log the cancellation
        EventLogger.log(Level.INFO, LogMessages.CERTIFICATE_SET_CANCEL);
        dispose();
    }//GEN-LAST:event_onCancel

    /**
     * Refreshes the info and icon labels for the combo's current item. When DialogHelper.getFlags
     * returns null, only the icon tooltip is cleared. Otherwise a null item clears both labels,
     * and a locked certificate gets the slot icon and locked tooltip and returns early. An
     * unlocked one gets its HTML description and type icon and goes through the checks in label0.
     * Example: unlocked, lock check passes, validation enabled, extra check fails, so the result
     * is a red strings[9] warning with the type tooltip.
     */
    private void onCertificateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_onCertificateChanged

    	String[] ss = DialogHelper.getFlags();
    	KeyCertInfo cert = (KeyCertInfo) certificateCombo.getSelectedItem();
    	if(ss != null)
    	{
    		if (cert == null) {    	
    			infoLabel.setText(null);
    			iconLabel.setIcon(null);
    			iconLabel.setToolTipText(null);
    			updateOkButton();
    			return;
    		}
    		// isEmpty first holds the lock state and is then reused for each later check result,
    		// where true means the check passed.
    		boolean isEmpty = cert.isLocked();
    		if (ss != null)
    		{
    			if (isEmpty)
    			{
    				// the certificate is locked
    				iconLabel.setIcon(CertificateViews.getSlotIcon(32));
    				// The info text is built 560 pixels wide, the same width as for an unlocked
    				// certificate.
    				infoLabel.setText(CertificateViews.buildCertificateHtml(cert, 560));
    				iconLabel.setToolTipText(CertificateViews.getLockedTooltip());
    				iconLabel.setText("");
    				if (ss != null)
    				{
    					updateOkButton();
    					return;
    				}
    			}
    			infoLabel.setText(CertificateViews.buildCertificateHtml(cert, 560));
    			iconLabel.setIcon(CertificateViews.getCertificateIconWithSize(cert.getCertificateType(), 32));
    			// A false result here gives the red strings[2] warning and skips the later checks.
    			isEmpty = CertificateLockChecker.check(cert);
    		}
    		// Each break jumps straight to the tooltip at the end, so the later checks do not run.
    		label0:
    		{
    			if (ss != null)
    			{
    				if (!isEmpty)
    				{
    					iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    					iconLabel.setForeground(Color.RED);
    					iconLabel.setText(MessageManager.getMessage(strings[2]));
    					if (ss != null)
    						break label0;
    				}
    				// When validation is disabled, the warning text is cleared and the extra
    				// validator check is skipped.
    				isEmpty = SessionState.isValidationEnabled();
    			}
    			if (ss != null)
    			{
    				if (!isEmpty)
    				{
    					iconLabel.setText("");
    					break label0;
    				}
    				// Uses the KeyCertStore passed to the constructor as checker.
    				isEmpty = validator.passesAdditionalCheck(cert);
    			}
    			if (!isEmpty)
    			{
    				iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    				iconLabel.setForeground(Color.RED);
    				iconLabel.setText(MessageManager.getMessage(strings[9]));
    				if (ss == null)
    					iconLabel.setText("");
    			}
    			else
    			{
    				iconLabel.setText("");
    			}
    		}
    		// Every path that reaches here sets the tooltip to the certificate type's label; the
    		// locked path has already returned with its own tooltip.
    		iconLabel.setToolTipText(CertificateViews.getCertificateLabel(cert.getCertificateType()));
    		if (ss == null)
    		{
    			infoLabel.setText(null);
    			iconLabel.setIcon(null);
    			iconLabel.setToolTipText(null);
    		}
    	}
    	else
    	{
    		iconLabel.setToolTipText(null);
    	}
    	updateOkButton();    	

    }//GEN-LAST:event_onCertificateChanged

    private void onOk(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onOk
    	// Takes the combo item as it stands, which is null if nothing is selected; cancelled stays
    	// false.
    	KeyCertInfo cert = (KeyCertInfo) certificateCombo.getSelectedItem();
    	selectedCert = cert;

    	dispose();
    }//GEN-LAST:event_onOk

    /**
     * Disables the OK button
     */
    private void updateOkButton() {
    	// Called after each selection change and after each cleared selection; applies allowOk to
    	// the OK button.
    	boolean allowOk = false;
    	KeyCertInfo cert = (KeyCertInfo) certificateCombo.getSelectedItem();
    	okButton.setEnabled(allowOk);
    }
    /**
     * Returns whether the dialog was cancelled
     * @return true if the dialog was cancelled
     */
    public boolean isCancelled() {
    	return cancelled;
    }

    /**
     * @return the selected certificate, or null if none was selected or it is not qualified
     */
    public KeyCertInfo getSelectedCertificate() {
    	// Returns null when nothing was stored, or when the stored certificate's getQualified is
    	// null. The null test must come before getQualified is called. When getFlags returns null,
    	// both tests are skipped and selectedCert is returned as it is.
    	String[] ss = DialogHelper.getFlags();
    	KeyCertInfo c = selectedCert;
    	if(ss != null){
    		if(c == null)
    			return null;
    		c = selectedCert;
    	}
    	if(ss != null){
    		if(c.getQualified() == null)
    			return null;
    		c = selectedCert;
    	}
    		
    	return c;
    }
}
