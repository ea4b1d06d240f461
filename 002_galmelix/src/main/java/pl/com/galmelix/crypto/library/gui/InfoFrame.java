/*
 * Builds and shows a small window with two rows of label pairs stacked in one panel, and below
 * them an empty panel with a titled border. All texts and the border font name come from a string
 * table decoded in a static initializer. The JVM runs that initializer before any constructor, so
 * the table is ready when initComponents reads it. Layout uses the org.jdesktop GroupLayout, where
 * add(component, min, pref, max) sets the sizes along one axis.
 */
package pl.com.galmelix.crypto.library.gui;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import pl.com.galmelix.crypto.engine.texts.MessageManager;

public class InfoFrame extends JFrame {

	private static final long serialVersionUID = -7237970627969755705L;

	public InfoFrame() {
		initComponents();
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {

		mainPanel = new JPanel();
		topPanel = new JPanel();
		titleLabel = new JLabel();
		valueLabel = new JLabel();
		bottomPanel = new JPanel();
		bottomValueLabel = new JLabel();
		bottomLabel = new JLabel();
		borderPanel = new JPanel();

		// Closing this frame ends the whole application, not just the window.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		// Indexes 2 to 5 are used as label text directly, while index 1 is a MessageManager key
		// and index 0 a font name.
		titleLabel.setText(strings[2]);

		valueLabel.setText(strings[3]);

		org.jdesktop.layout.GroupLayout topPanelLayout = new org.jdesktop.layout.GroupLayout(topPanel);
		topPanel.setLayout(topPanelLayout);
		// The title label has a preferred width of 174 and a maximum of Short.MAX_VALUE, so it
		// takes any extra width. The value label stays fixed at 27 pixels.
		topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, topPanelLayout.createSequentialGroup()
				.add(titleLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(valueLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		);
		// Both labels share a baseline and prefer a height of 22.
		topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
				.add(valueLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
				.add(titleLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE))
		);

		bottomValueLabel.setText(strings[4]);

		bottomLabel.setText(strings[5]);

		org.jdesktop.layout.GroupLayout bottomPanelLayout = new org.jdesktop.layout.GroupLayout(bottomPanel);
		bottomPanel.setLayout(bottomPanelLayout);
		// This row sizes differently from the top row. The label is fixed at 164 and the value at
		// 27, and the gap between them (preferred 16, growable) takes any extra width.
		bottomPanelLayout.setHorizontalGroup(bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(org.jdesktop.layout.GroupLayout.TRAILING, bottomPanelLayout.createSequentialGroup()
				.add(bottomLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 16, Short.MAX_VALUE)
				.add(bottomValueLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		);
		bottomPanelLayout.setVerticalGroup(bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
				.add(bottomValueLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.add(bottomLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
		);

		org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		// Both rows stretch to the full width of mainPanel.
		mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(topPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(bottomPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The rows are stacked at their preferred heights, and a bottom gap of preferred 172 can
		// grow with the panel.
		mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(mainPanelLayout.createSequentialGroup()
				.add(topPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(bottomPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(172, Short.MAX_VALUE))
		);

		// The border title is looked up through MessageManager. Its font is strings[0], with style
		// 0 (plain) and size 11, drawn in black.
		borderPanel.setBorder(BorderFactory.createTitledBorder(null, MessageManager.getMessage(strings[1]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font(strings[0], 0, 11), new java.awt.Color(0, 0, 0)));

		org.jdesktop.layout.GroupLayout borderPanelLayout = new org.jdesktop.layout.GroupLayout(borderPanel);
		borderPanel.setLayout(borderPanelLayout);
		// borderPanel has no children, so these empty gaps of 191 by 158 alone give it its
		// preferred size.
		borderPanelLayout.setHorizontalGroup(borderPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(0, 191, Short.MAX_VALUE)
		);
		borderPanelLayout.setVerticalGroup(borderPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(0, 158, Short.MAX_VALUE)
		);

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The parallel group is created non-resizable (false), so mainPanel and borderPanel both
		// take the width of the wider one. A trailing gap of preferred 178 follows them.
		layout.setHorizontalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
					.add(org.jdesktop.layout.GroupLayout.LEADING, mainPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(org.jdesktop.layout.GroupLayout.LEADING, borderPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(178, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(mainPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
				.add(borderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(91, Short.MAX_VALUE))
		);

		// pack sizes the frame to the preferred sizes computed by the layouts above.
		pack();
	}

	public static void main(String args[]) {
		// Queues MainLauncher2 on the event dispatch thread instead of running it on the main
		// thread.
		java.awt.EventQueue.invokeLater(new MainLauncher2());
	}

	/**
	 * All of these are assigned in initComponents and are used only there.
	 */
	private JPanel bottomPanel;
	private JLabel titleLabel;
	private JLabel bottomLabel;
	private JLabel valueLabel;
	private JLabel bottomValueLabel;
	private JPanel mainPanel;
	private JPanel topPanel;
	private JPanel borderPanel;

private static final String[] strings;

// the strings are stored encrypted in two packed sequences of length-prefixed chunks
static {
	// The array size must match the total number of chunks in both sequences, or counter++ runs
	// past the end.
	String[] decoded = new String[6];
	int counter = 0;
	String packed = "";
	int packedLength = packed.length();
	int chunkLength = 6;
	// position starts one before the data because the loop increments it first. Later, that same
	// increment skips the length character.
	int position = -1;
	int mask = 119;
	boolean secondPart = false;
	while (true) {
		position++;
		// Trace: the first chunk has length 6 and covers indexes 0 to 5, then position becomes 6.
		// If index 6 exists, its character is the next length n, and the next pass reads indexes 7
		// to 6+n.
		char[] chars = packed.substring(position, position + chunkLength).toCharArray();
		for (int i=0; i<chars.length; i++) { 
			switch (i % 7) { 
				// Each character is XORed with the current mask combined with one of seven
				// constants chosen by its index modulo 7. The key cycle restarts at every chunk.
				case 0: chars[i] ^= mask ^ 0x23; break; 
				case 1: chars[i] ^= mask ^ 0x03; break; 
				case 2: chars[i] ^= mask ^ 0x24; break; 
				case 3: chars[i] ^= mask ^ 0x35; break; 
				case 4: chars[i] ^= mask ^ 0x29; break; 
				case 5: chars[i] ^= mask ^ 0x76; break; 
				default: chars[i] ^= mask ^ 0x0A; break; 
			} 
		} 
		decoded[counter++] = new String(chars).intern();
		position += chunkLength;
		if (position < packedLength) {
			chunkLength = packed.charAt(position);
			continue;
		}
		// At the end of the first sequence the loop switches to the second one, which has its own
		// first length and mask. At the end of the second it stops.
		if (secondPart) {
			break;
		}
		packed = "";
		packedLength = packed.length();
		chunkLength = 5;
		position = -1;
		mask = 90;
		secondPart = true;
	}
	strings = decoded;
}

}
