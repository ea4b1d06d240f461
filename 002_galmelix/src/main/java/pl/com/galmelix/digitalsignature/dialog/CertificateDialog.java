/*
 * A modal-capable Swing dialog that shows a certificate's subject, issuer, serial number and
 * validity dates from a KeyCertInfo, a text document loaded from a class-path resource, and a
 * password entry area. The constructor builds the widgets and then fills them through
 * showCertificate, which also attaches a scroll listener to the text area's vertical scroll bar.
 * The buttons step the user through in order: the accept button, once enabled, enables the sign
 * button, and signing stores the typed password and hides the dialog. Cancelling clears the stored
 * password and disposes the dialog. The caller reads the outcome through getPassword. Every
 * visible label, font name, resource path and format argument is taken from the texts table built
 * once in the static initializer.
 */
package pl.com.galmelix.digitalsignature.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.util.DateTimeHelper;
import pl.com.galmelix.util.FileUtil;

/**
 * Listener objects for the fields and buttons receive this dialog and reach its private handlers
 * only through the package-level static methods at the end of the class.
 */
public class CertificateDialog extends javax.swing.JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the password captured by confirm. It stays null until the sign button is used and is
	 * set back to null by cancel and resetPassword, so a null result from getPassword means no
	 * password was confirmed.
	 */
	char[] password = null;
	/**
	 * Set by showCertificate and read by updateAcceptButton, so updateAcceptButton must not run
	 * before showCertificate has been called once.
	 */
	private JScrollBar scrollBar = null;

	private JButton acceptButton;
	private JButton cancelButton;
	private JTextArea issuerArea;
	private JLabel titleLabel;
	private JLabel subjectLabel;
	private JLabel issuerLabel;
	private JLabel serialLabel;
	private JLabel notBeforeLabel;
	private JLabel notAfterLabel;
	private JLabel passwordLabel;
	private JLabel logoLabel;
	private JPanel detailsPanel;
	private JPanel passwordPanel;
	private JPanel buttonPanel;
	private JPanel passwordInputPanel;
	private JPanel progressPanel;
	private JPanel textPanel;
	private JPanel acceptPanel;
	private JProgressBar progressBar;
	private JScrollPane subjectScroll;
	private JScrollPane textScroll;
	private JScrollPane issuerScroll;
	private JLabel errorLabel;
	private JButton signButton;
	private JPasswordField passwordField;
	private JTextField serialField;
	private JTextArea subjectArea;
	private JTextField notBeforeField;
	private JTextField notAfterField;
	private JTextPane textPane;

	/**
	 * Indexed from 0 to 23 throughout the dialog. The static initializer writes its entries in the
	 * order their segments are decoded, so changing the packed data shifts every index used below.
	 */
	private static final String[] texts;

	static
	{
		// Decodes the packed UI strings; each segment is preceded by its length
		String[] decoded = new String[24];
		// Next free slot in decoded, advanced once per decoded segment.
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Length of the first segment. Each later length is read from the character that follows
		// the previous segment.
		char segmentLength = '\u0013';
		// Starts at -1 because the loop increments it before each read, which skips the length
		// character in front of every segment after the first.
		int position = -1;
		// Per-block value XOR-combined with the position mask below. The second block replaces it
		// with a different value.
		int key = 10;
		// The packed data comes in two blocks, and this flag ends the loop after the second block
		// is consumed.
		boolean lastBlock = false;

		while (true)
		{
			position++;
			// Copies the current segment so its characters can be transformed in place.
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				// The mask repeats with a period of seven characters, chosen by the character's
				// index within the segment.
				switch (index % 7)
				{
					case 0:
						mask = 118;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 125;
						break;
					case 3:
						mask = 33;
						break;
					case 4:
						mask = 42;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 76;
						break;
				}
				// Each character is XORed with the block key combined with the position mask.
				// Applying the same XOR again restores the input, so the same routine both encodes
				// and decodes.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();

			// Moves past the segment just read. If data remains, the character at this position is
			// the next segment's length.
			position += segmentLength;
			if (position < packedLength)
			{
				segmentLength = packed.charAt(position);
				continue;
			}
			// Once the second block is exhausted the table is complete. Otherwise the variables
			// are reset for the second block with its own first length and key.
			if (lastBlock)
				break;

			packed = "";
			packedLength = ""
					.length();
			segmentLength = '\t';
			position = -1;
			key = 89;
			lastBlock = true;
		}
		// Published only after both blocks have been decoded, so the field is never seen partly
		// filled.
		texts = decoded;
	}


	/**
	 * Builds every widget first and then shows the given certificate. errorVisible decides whether
	 * the red error label starts out visible.
	 */
	public CertificateDialog(Frame frame, boolean modal, KeyCertInfo i, boolean errorVisible)
	{
		super(frame, modal);

		try
		{
			// An IOException from loading the text resource is printed and not rethrown, so
			// construction still reaches showCertificate.
			initComponents();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		showCertificate(i, errorVisible);
	}


	/**
	 * Fills the detail fields from i and disables both action buttons, so the user has to go
	 * through the accept step again. Each call adds one more adjustment listener to the same
	 * scroll bar.
	 */
	public void showCertificate(KeyCertInfo i, boolean errorVisible)
	{
		// The result of this call gates the dialog: a null array leaves the title unchanged and
		// blanks every detail field, even when i is not null.
		String[] strings = pl.com.galmelix.digitalsignature.dialog.KeyCertSelectionDialog.getStrings2();
		errorLabel.setVisible(errorVisible);

		// Only qualified certificates change the title, replacing its text and colouring it red.
		// Any other type keeps the title set in initComponents.
		if (strings != null && i != null)
			if (i.getCertificateType() == SupportedCertificateType.QUALIFIED)
			{
				titleLabel.setText(texts[9]);
				titleLabel.setForeground(new Color(0xFF, 0x00, 0x33));
			}

		if (i != null)
		{
			issuerArea.setText(i.getExtendedIssuer());
			subjectArea.setText(i.getExtendedSubject());
			serialField.setText(i.getSerial());

			// Both dates are formatted by DateTimeHelper, with the second argument taken from the
			// decoded table.
			notBeforeField.setText(DateTimeHelper.toString(i.getValidityNotBefore(), texts[12]));
			notAfterField.setText(DateTimeHelper.toString(i.getValidityNotAfter(), texts[0]));
		}

		// Runs after the filling step, so it overwrites values just written whenever getStrings2
		// returned null.
		if (i == null || strings == null)
		{
			issuerArea.setText("");
			subjectArea.setText("");
			serialField.setText("");

			notBeforeField.setText("");
			notAfterField.setText("");
		}

		signButton.setEnabled(false);
		acceptButton.setEnabled(false);

		// Kept in a field so updateAcceptButton can compare its position against its range.
		scrollBar = textScroll.getVerticalScrollBar();
		scrollBar.addAdjustmentListener(new TextScrollListener(this));
	}


	/**
	 * Enables the accept button once the text has been scrolled to within one percent of its end.
	 * This method only ever enables the button; nothing here disables it again.
	 */
	public void updateAcceptButton()
	{
		String[] strings = pl.com.galmelix.digitalsignature.dialog.KeyCertSelectionDialog.getStrings2();
		// Example: with a maximum of 1000 and a visible amount of 200, the threshold is (1000 -
		// 200) * 0.99 = 792, so the value must exceed 792. Casting to int truncates the fraction.
		int threshold = (int)((scrollBar.getMaximum() - scrollBar.getVisibleAmount()) * 0.99);

		// When getStrings2 returns null, the scroll position is not checked and the button is
		// enabled straight away.
		if (strings == null || scrollBar.getValue() > threshold)
			acceptButton.setEnabled(true);
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() throws IOException
	{
		detailsPanel = new JPanel();
		notBeforeField = new JTextField();
		notBeforeField.setBackground(Color.WHITE);
		serialField = new JTextField();
		serialField.setBackground(Color.WHITE);
		subjectLabel = new JLabel();
		issuerLabel = new JLabel();
		serialLabel = new JLabel();
		notBeforeLabel = new JLabel();
		titleLabel = new JLabel();
		passwordPanel = new JPanel();
		buttonPanel = new JPanel();
		signButton = new JButton();
		cancelButton = new JButton();
		passwordInputPanel = new JPanel();
		passwordLabel = new JLabel();
		passwordField = new JPasswordField();
		errorLabel = new JLabel();
		progressPanel = new JPanel();
		progressBar = new JProgressBar();
		subjectScroll = new JScrollPane();
		subjectArea = new JTextArea();
		notAfterLabel = new JLabel();
		notAfterField = new JTextField();
		notAfterField.setBackground(Color.WHITE);
		issuerScroll = new JScrollPane();
		issuerArea = new JTextArea();
		logoLabel = new JLabel();
		textPanel = new JPanel();
		textScroll = new JScrollPane();
		acceptPanel = new JPanel();
		acceptButton = new JButton();

		// The window's close button does nothing by default. close() switches this to
		// DISPOSE_ON_CLOSE only under a condition, and the user is otherwise expected to use the
		// dialog's own buttons.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle(texts[15]);
		setResizable(false);

		// detailsPanel
		detailsPanel.setBorder(BorderFactory.createTitledBorder(""));
		detailsPanel.setAlignmentX(0.0F);
		detailsPanel.setAlignmentY(0.0F);

		// notBeforeField
		notBeforeField.setEditable(false);
		// This placeholder is shown only until showCertificate overwrites it.
		notBeforeField.setText(texts[5]);
		notBeforeField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
		notBeforeField.setSelectionColor(new java.awt.Color(255, 255, 255));
		// The field is read-only, so this listener only sees Enter presses, and its handler does
		// nothing.
		notBeforeField.addActionListener(new NotBeforeFieldListener(this));

		// serialField
		serialField.setEditable(false);
		serialField.setText(texts[13]);
		serialField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
		serialField.setSelectionColor(new java.awt.Color(255, 255, 255));

		// subjectLabel
		subjectLabel.setFont(new Font(texts[21], 1, 11));
		subjectLabel.setText(texts[11]);

		//issuerLabel
		issuerLabel.setFont(new Font(texts[1], 1, 11));
		issuerLabel.setText(texts[7]);

		// serialLabel
		serialLabel.setFont(new Font(texts[1], 1, 11));
		serialLabel.setText(texts[17]);

		// notBeforeLabel
		notBeforeLabel.setFont(new Font(texts[1], 1, 11));
		notBeforeLabel.setText(texts[14]);

		//titleLabel
		titleLabel.setFont(new Font(texts[1], 1, 12));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(texts[23]);

		// passwordPanel
		passwordPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// signButton
		signButton.setText(texts[6]);
		// The sign button starts disabled (see showCertificate) and is enabled only by the accept
		// button's handler.
		signButton.addActionListener(new SignButtonListener(this));
		buttonPanel.add(signButton);

		// cancelButton
		cancelButton.setText(texts[10]);
		// Setting minimum, preferred and maximum to one size holds the button at 80 by 23 pixels
		// whatever the layout.
		cancelButton.setMaximumSize(new Dimension(80, 23));
		cancelButton.setMinimumSize(new Dimension(80, 23));
		cancelButton.setPreferredSize(new Dimension(80, 23));
		cancelButton.addActionListener(new CancelButtonListener(this));
		buttonPanel.add(cancelButton);

		// passwordLabel
		passwordLabel.setText(texts[19]);
		passwordInputPanel.add(passwordLabel);

		// passwordField
		passwordField.setMaximumSize(new Dimension(60, 17));
		passwordField.setMinimumSize(new Dimension(60, 17));
		passwordField.setPreferredSize(new Dimension(60, 17));
		passwordInputPanel.add(passwordField);

		// errorLabel
		errorLabel.setFont(new Font(texts[1], 1, 11));
		errorLabel.setForeground(new Color(255, 0, 0));
		errorLabel.setHorizontalAlignment(SwingConstants.CENTER);
		errorLabel.setText(texts[16]);

		GroupLayout passwordPanelLayout = new GroupLayout(passwordPanel);

		passwordPanel.setLayout(passwordPanelLayout);

		// The error label, password row and button row share one column, each allowed to grow from
		// a preferred width of 583.
		passwordPanelLayout.setHorizontalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, passwordPanelLayout.createSequentialGroup().addContainerGap().add(passwordPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, errorLabel,  GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE).add(GroupLayout.LEADING, buttonPanel,
																																																																																			  GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE).add(GroupLayout.LEADING,passwordInputPanel, GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)).addContainerGap()));
		// A flexible gap between the password row and the buttons absorbs extra height, keeping
		// the buttons at the bottom of the bevelled panel.
		passwordPanelLayout.setVerticalGroup(passwordPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, passwordPanelLayout.createSequentialGroup().addContainerGap().add(errorLabel).addPreferredGap(LayoutStyle.RELATED).add(passwordInputPanel,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED,
																																																																																				 GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		GroupLayout progressPanelLayout = new GroupLayout(progressPanel);

		progressPanel.setLayout(progressPanelLayout);

		// progressBar
		progressBar.setIndeterminate(true);
		progressBar.setMaximumSize(new Dimension(0x7FFF, 12));
		progressBar.setMinimumSize(new Dimension(10, 12));
		progressBar.setPreferredSize(new Dimension(100, 12));

		// subjectArea
		subjectArea.setColumns(20);
		subjectArea.setEditable(false);
		subjectArea.setFont(new Font(texts[1], 0, 11));
		subjectArea.setLineWrap(true);
		subjectArea.setRows(2);
		subjectArea.setWrapStyleWord(true);
		subjectArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
		subjectArea.setSelectionColor(new java.awt.Color(255, 255, 255));
		subjectScroll.setViewportView(subjectArea);

		// notAfterLabel
		notAfterLabel.setFont(new Font(texts[1], 1, 11));
		notAfterLabel.setText(texts[20]);

		// notAfterField
		notAfterField.setEditable(false);
		// Alignment value 2 is SwingConstants.LEFT.
		notAfterField.setHorizontalAlignment(2);
		notAfterField.setText(texts[8]);
		notAfterField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
		notAfterField.setSelectionColor(new java.awt.Color(255, 255, 255));

		// issuerArea
		issuerArea.setColumns(20);
		issuerArea.setEditable(false);
		issuerArea.setFont(new Font(texts[1], 0, 11));
		issuerArea.setLineWrap(true);
		issuerArea.setRows(2);
		issuerArea.setWrapStyleWord(true);
		issuerArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
		issuerArea.setSelectionColor(new java.awt.Color(255, 255, 255));
		issuerScroll.setViewportView(issuerArea);

		GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);

		detailsPanel.setLayout(detailsPanelLayout);

		// Labels form a left column and the fields a right column, with the two date fields side
		// by side on one row. The title is centred using fixed gaps of 241 and 330 pixels.
		detailsPanelLayout.setHorizontalGroup(detailsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, detailsPanelLayout.createSequentialGroup().addContainerGap().add(detailsPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, progressPanel,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, detailsPanelLayout.createSequentialGroup().add(detailsPanelLayout.createParallelGroup(
																																						 GroupLayout.LEADING).add(issuerLabel).add(subjectLabel).add(serialLabel).add(notBeforeLabel)).addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE).add(detailsPanelLayout.createParallelGroup(
																																								 GroupLayout.LEADING, false).add(detailsPanelLayout.createSequentialGroup().add(notBeforeField, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE).add(38, 38, 38).add(notAfterLabel).addPreferredGap(LayoutStyle.RELATED,
																																																				  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(notAfterField, GroupLayout.PREFERRED_SIZE, 181, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.TRAILING, issuerScroll).add(GroupLayout.TRAILING, serialField,  GroupLayout.DEFAULT_SIZE, 481,
																																																																																  Short.MAX_VALUE).add(subjectScroll, GroupLayout.PREFERRED_SIZE, 495, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED)).add(passwordPanel,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING,
																																																																																																																									 progressBar,  GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE)).addContainerGap()).add(detailsPanelLayout.createSequentialGroup().add(241, 241, 241).add(titleLabel,  GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(330, 330, 330)));

		// From top to bottom: title, subject, issuer with serial, the date row, the progress
		// panel, the password panel at a fixed 103 pixels, then the progress bar.
		detailsPanelLayout.setVerticalGroup(detailsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(detailsPanelLayout.createSequentialGroup().add(titleLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(detailsPanelLayout.createParallelGroup(
																																														   GroupLayout.LEADING).add(subjectLabel).add(subjectScroll,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(detailsPanelLayout.createParallelGroup(
																																																   GroupLayout.LEADING).add(issuerLabel).add(detailsPanelLayout.createSequentialGroup().add(issuerScroll,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(detailsPanelLayout.createParallelGroup(
																																																																							   GroupLayout.BASELINE).add(serialField,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(serialLabel)))).addPreferredGap(LayoutStyle.RELATED).add(detailsPanelLayout.createParallelGroup(
																																																																																																																   GroupLayout.BASELINE).add(notBeforeLabel).add(notBeforeField,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(notAfterLabel).add(notAfterField,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																																																																																																																																																													  GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(progressPanel,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(passwordPanel,  GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(progressBar,  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
																																																																																																																																																																																													 GroupLayout.PREFERRED_SIZE).addContainerGap()));

		// logoLabel
		logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Loads the logo image from a class-path resource named in the decoded table.
		logoLabel.setIcon(new ImageIcon(getClass().getResource(texts[2])));

		// text panel
		textPanel.setBorder(BorderFactory.createEtchedBorder());

		// textScroll
		textScroll.setBackground(new java.awt.Color(255, 255, 255));

		// textPane
		textPane = new JTextPane();
		// The content type is set before the text so that setText parses the loaded content with
		// the matching editor kit. Reversing the two calls would change how the content is
		// interpreted.
		textPane.setContentType(texts[22]);

		// Reads the scrollable document from a class-path resource, with a second argument from
		// the table. An IOException from here is what initComponents declares.
		String s = FileUtil.loadTextFile(getClass().getResourceAsStream(texts[4]), texts[18]);
		textPane.setText(s);

		textScroll.setViewportView(textPane);

		// button panel
		acceptButton.setText(texts[3]);
		// The accept button's handler only enables the sign button, so confirming needs two clicks
		// in order.
		acceptButton.addActionListener(new AcceptButtonListener(this));
		acceptPanel.add(acceptButton);

		GroupLayout gl_textPanel = new GroupLayout(textPanel);
		textPanel.setLayout(gl_textPanel);
		gl_textPanel.setHorizontalGroup(
				gl_textPanel.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, gl_textPanel.createSequentialGroup()
						.addContainerGap()
						.add(gl_textPanel.createParallelGroup(GroupLayout.TRAILING)
								.add(GroupLayout.LEADING, textScroll, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
								.add(GroupLayout.LEADING, acceptPanel, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
								)
								.addContainerGap()));
		gl_textPanel.setVerticalGroup(
				gl_textPanel.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, gl_textPanel.createSequentialGroup()
						.addContainerGap()
						.add(textScroll, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(acceptPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

		// The content pane stacks the logo (130 pixels), the text panel and the details panel,
		// which keeps a preferred width of 643.
		GroupLayout dialogLayout = new GroupLayout(getContentPane());
		getContentPane().setLayout(dialogLayout);
		dialogLayout.setHorizontalGroup(
				dialogLayout.createParallelGroup(GroupLayout.LEADING)
				.add(logoLabel, GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
				.add(dialogLayout.createSequentialGroup()
						.addContainerGap()
						.add(detailsPanel, GroupLayout.PREFERRED_SIZE, 643, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.add(dialogLayout.createSequentialGroup()
								.addContainerGap()
								.add(textPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addContainerGap()));
		dialogLayout.setVerticalGroup(
				dialogLayout.createParallelGroup(GroupLayout.LEADING)
				.add(dialogLayout.createSequentialGroup()
						.add(logoLabel, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(textPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(detailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		// Sizes the dialog to its layout's preferred size. Because the dialog is not resizable,
		// this is the final size.
		pack ();
	}


	/**
	 * Reached only through onAcceptButtonAction. The event argument is not used.
	 */
	private void enableSignButton(ActionEvent evt)
	{
		signButton.setEnabled(true);
	}


	/**
	 * Returns null after cancel, after resetPassword or before any confirmation. Otherwise it
	 * returns the array captured by confirm.
	 */
	public char[] getPassword()
	{
		return password;
	}


	/**
	 * Clears both the stored password and the typed text. The caller chooses whether the error
	 * label is shown for the next attempt.
	 */
	public void resetPassword(boolean errorVisible)
	{
		errorLabel.setVisible(errorVisible);
		password = null;
		passwordField.setText("");
	}


	/**
	 * When getStrings2 returns a non-null array, the dialog is hidden and set to dispose on close
	 * before the closing event is sent. Otherwise the event goes out under the current default
	 * close operation.
	 */
	public void close()
	{
		if (pl.com.galmelix.digitalsignature.dialog.KeyCertSelectionDialog.getStrings2() != null)
		{
			if (this.isVisible ())
				this.setVisible (false);

			this.setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
		}

		// Sending WINDOW_CLOSING runs the same handling as the user pressing the window's close
		// button, including any window listeners.
		this.dispatchEvent (new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
	}


	/**
	 * Clearing the password before disposing tells the caller that nothing was confirmed.
	 */
	private void cancel(ActionEvent evt)
	{
		password = null;
		dispose();
	}


	/**
	 * Hides the dialog but does not dispose it, so for a modal dialog control returns to whoever
	 * showed it, and the dialog can be shown again.
	 */
	private void confirm(ActionEvent evt)
	{
		try
		{
			// JPasswordField.getPassword returns a new char array, which becomes the value
			// returned by getPassword.
			password = passwordField.getPassword();
			setVisible(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Handler for the read-only not-before field. It has no effect.
	 */
	private void doNothing(ActionEvent evt)
	{
	}


	/**
	 * Returns the text pane's current content as produced by its editor kit.
	 */
	public String getContent()
	{
		return textPane.getText();
	}


	/**
	 * @param args the command line arguments
	 */
	public static void main (String args[])
	{
		// Schedules CertificateDialogStarter on the AWT event dispatch thread, where Swing
		// components must be created.
		java.awt.EventQueue.invokeLater(new CertificateDialogStarter());
	}


	// Entry points for the listener classes, which cannot reach the private handlers directly
	static void onNotBeforeFieldAction(CertificateDialog dialog, ActionEvent evt)
	{
		dialog.doNothing(evt);
	}


	/**
	 * Called for the sign button: captures the password and hides the dialog.
	 */
	static void onSignButtonAction(CertificateDialog dialog, ActionEvent evt)
	{
		dialog.confirm(evt);
	}


	/**
	 * Called for the cancel button: clears the password and disposes the dialog.
	 */
	static void onCancelButtonAction(CertificateDialog dialog, ActionEvent evt)
	{
		dialog.cancel(evt);
	}


	/**
	 * Called for the accept button: enables the sign button.
	 */
	static void onAcceptButtonAction(CertificateDialog dialog, ActionEvent evt)
	{
		dialog.enableSignButton(evt);
	}
}
