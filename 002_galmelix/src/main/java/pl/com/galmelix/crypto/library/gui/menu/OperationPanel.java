/*
 * Builds a vertical menu of numbered MenuButtons and publishes where each role landed. The first
 * constructor sizes and fills the button array from the OperationType and the file, key and
 * signature flags. The second builds a fixed four-button menu with a base index given by the
 * caller. Button positions go into public static slot fields, so each construction overwrites the
 * slots it assigns. The static sharedKeys array changes how later constructions allocate and lay
 * out buttons.
 */
package pl.com.galmelix.crypto.library.gui.menu;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.GroupLayout.ParallelGroup;
import org.jdesktop.layout.GroupLayout.SequentialGroup;

import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.digitalsignature.dialog.BaseDialog;

public class OperationPanel extends JPanel {
	
	static {
        // Sixteen slots, so the two packed strings together must yield at most sixteen labels.
        // Indexes 12 and 15 serve as the separator between a button's number and its text; the
        // other indexes are message keys.
        String[] messages = new String[16];
        int count = 0;

       	setSharedKeys(null);

       	// the labels are stored xor-encoded in two strings; every label after the first is preceded by its length
        String str = "";
        int len = str.length();
        // Chunk walk: index++ skips the previous length character. The first chunk has length 10,
        // and each later length is the code of the character right after the previous chunk.
        int charLen = 10;
        int index = -1;
        while (true) {
        	index++;
        	messages[count++] = unpack(str.substring(index, index + charLen).toCharArray(), 35);
        	if ((index += charLen) >= len) {
        		break;
        	}
        	charLen = str.charAt(index);
        }

        str = "";
        len = str.length();
        // The second string starts with a 12-character chunk and is unpacked with seed 13 instead
        // of 35. Its labels continue filling messages after the first string's labels.
        charLen = 12;
        index = -1;
        while (true) {
        	index++;
        	messages[count++] = unpack(str.substring(index, index + charLen).toCharArray(), 13);
        	if ((index += charLen) >= len) {
        		break;
        	}
        	charLen = str.charAt(index);
        }

		labels = messages;
       	defaultBase = 0;
		slotVerify = 1;
		slotEncrypt = 2;
		slotOpen = 0;
		slotKeys = 0;
		slotSave = 0;
		slotMode = 0;
		slotDelete = 0;
		slotDecode = 0;
		slotFile = 0;
		slotImport = 0;
		slotExport = 0;
		// slotNone starts at -1, and only the VERIFY-with-signature branch assigns it. Neither
		// constructor assigns slotVerify or slotEncrypt.
		slotNone = -1;
	}

	private static String unpack(char[] chars, int seed) {
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 101;
					break;
				case 4:
					key = 85;
					break;
				case 5:
					key = 51;
					break;
				default:
					key = 3;
					break;
			}
			// The mask is seed ^ key; for example, seed 35 at i = 0 uses key 76, giving 35 ^ 76 =
			// 111.
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public MenuButton[] getButtons() {
		return this.buttons;
	}

	public OperationPanel(OperationType mode, boolean isKeyEnabled,
			boolean isFileEnabled, boolean isSigEnabled) {
		BaseDialog[] shared = getSharedKeys();

		this.keyEnabled = isKeyEnabled;
		this.fileEnabled = isFileEnabled;
		this.mode = mode;
        this.signatureEnabled = isSigEnabled;
        
        // This constructor always takes the static defaultBase, which the static initializer sets
        // to 0.
        this.baseIndex = OperationPanel.defaultBase;

		// the buttons are only allocated while no shared keys are set
		if (shared == null) {
			// Size trace: three covers the open button, the mode-specific button, and the save or
			// delete button. VERIFY with all flags set gives 3 + 1 + 1 + 2 = 7, matching open,
			// decode, key, signature, delete, save and file.
			int size = 3;
			if (getFileEnabled()) {
				size++;
			}
			if (mode == OperationType.VERIFY) {
				if (getSignatureEnabled()) {
					size++;
				}
				if (getKeyEnabled()) {
					size += 2;
				}
			} else if (getKeyEnabled()) {
				size++;
			}
			this.buttons = new MenuButton[size];
		}

		int index = 0;
		this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
				+ MessageManager.getMessage(labels[14]));
		// Each slot field records the 0-based array index, while the visible number is index + 1.
		slotOpen = index;
		index++;

		if (mode == OperationType.SIGN) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[8]));
			slotKeys = index;
			index++;
		} else if (mode == OperationType.VERIFY) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[5]));
			slotDecode = index;
			index++;
		} else if (mode == OperationType.ENCRYPT) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[4]));
			slotImport = index;
			index++;
		} else if (mode == OperationType.DECRYPT) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[0]));
			slotExport = index;
			index++;
		}

		if (getKeyEnabled()) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[13]));
			slotMode = index;
			index++;
		}

		// VERIFY puts the optional signature button and the delete button here, and its save
		// button exists only when keys are enabled; every other mode gets a save button.
		if (mode != OperationType.VERIFY) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[2]));
			slotSave = index;
			index++;
		} else {
			if (getSignatureEnabled()) {
				this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
						+ MessageManager.getMessage(labels[11]));
				slotNone = index;
				index++;
			}
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[3]));
			slotDelete = index;
			index++;
			if (getKeyEnabled()) {
				this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
						+ MessageManager.getMessage(labels[2]));
				slotSave = index;
				index++;
			}
		}

		if (getFileEnabled()) {
			this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
					+ MessageManager.getMessage(labels[7]));
			slotFile = index;
			index++;
		}

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Each row spans the full width, since the Short.MAX_VALUE maximum lets buttons stretch
		// with the panel.
		ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.LEADING);
		for (int i = 0; i < buttons.length; i++) {
			// Add a horizontal group of all the rows:
			horizontal
					.add(buttons[i], GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
		}
		layout.setHorizontalGroup(horizontal);

		ParallelGroup vertical = layout.createParallelGroup(GroupLayout.LEADING);
		SequentialGroup bathRow = layout.createSequentialGroup();
		for (int i = 0; i < buttons.length; i++) {
			bathRow.add(buttons[i], GroupLayout.PREFERRED_SIZE,
					GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE);
		}
		// The gap below the last button prefers 172 pixels and can grow without limit, so extra
		// height collects under the buttons instead of stretching them.
		bathRow.addContainerGap(172, Short.MAX_VALUE);
		vertical.add(bathRow);
		layout.setVerticalGroup(vertical);

		// A two-element sharedKeys set here affects later constructions: the first constructor
		// then skips allocating buttons, and the second lays out only its first button.
		if (BaseDialog.getStrings() != null) {
			setSharedKeys(new BaseDialog[2]);
		}


	}

	public OperationPanel(int bi) {
		
		this.baseIndex = bi;
		
		BaseDialog[] shared = getSharedKeys();

		this.buttons = new MenuButton[4];
		int index = 0;
		// The first button uses labels[15] as its separator, where every other button uses
		// labels[12].
		this.buttons[index] = new MenuButton((index + 1) + labels[15]
				+ MessageManager.getMessage(labels[6]));
		slotOpen = index;
		index++;

		this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
				+ MessageManager.getMessage(labels[1]));
		slotKeys = index;
		index++;

		this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
				+ MessageManager.getMessage(labels[10]));
		slotMode = index;
		index++;

		this.buttons[index] = new MenuButton((index + 1) + labels[DOUBLE_DIGIT_DIVIDER]
				+ MessageManager.getMessage(labels[9]));
		slotSave = index;
		index++;

		// with shared keys set only the first button is laid out
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.LEADING);
		for (int i = 0; i < buttons.length; i++) {
			horizontal.add(this.buttons[i], GroupLayout.DEFAULT_SIZE,
					GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
			// The break after button 0 means that, with shared keys set, the other three buttons
			// are created but never placed in the layout.
			if (shared != null) {
				break;
			}
		}
		layout.setHorizontalGroup(horizontal);

		ParallelGroup vertical = layout.createParallelGroup(GroupLayout.LEADING);
		SequentialGroup bathRow = layout.createSequentialGroup();
		for (int i = 0; i < buttons.length; i++) {
			bathRow.add(buttons[i], GroupLayout.PREFERRED_SIZE,
					GroupLayout.DEFAULT_SIZE,
					GroupLayout.PREFERRED_SIZE);
			if (shared != null) {
				break;
			}
		}
		bathRow.addContainerGap(172, Short.MAX_VALUE);
		vertical.add(bathRow);
		layout.setVerticalGroup(vertical);

	}

	public boolean getFileEnabled() {
		return fileEnabled;
	}

	public void setFileEnabled(boolean isEnabled) {
		this.fileEnabled = isEnabled;
	}

	public boolean getKeyEnabled() {
		return keyEnabled;
	}

	public void setKeyEnabled(boolean isEnabled) {
		this.keyEnabled = isEnabled;
	}

	/**
	 * @return the signatureEnabled
	 */
	public boolean getSignatureEnabled() {
		return signatureEnabled;
	}

	/**
	 * @param isEnabled
	 *            the signatureEnabled to set
	 */
	public void setSignatureEnabled(boolean isEnabled) {
		this.signatureEnabled = isEnabled;
	}

    public int getBaseIndex() {
        return this.baseIndex;
    }

    private OperationType mode;
	private MenuButton[] buttons;

	private boolean fileEnabled;
	private boolean keyEnabled;
    private boolean signatureEnabled;

    private int baseIndex;

    /**
     * Index into labels of the separator placed between a button's number and its text.
     */
    private static final int DOUBLE_DIGIT_DIVIDER = 12;
    
	private static final long serialVersionUID = 8134990071829194748L;

	public static void setSharedKeys(BaseDialog[] sharedKeys) {
		OperationPanel.sharedKeys = sharedKeys;
	}

	public static BaseDialog[] getSharedKeys() {
		return sharedKeys;
	}

	private static BaseDialog[] sharedKeys;
	private final static String[] labels;

	/**
	 * Static slot fields hold the array index of each role's button in the most recently built
	 * panel; a constructor leaves unchanged any slot it does not assign.
	 */
	public static int slotFile;
	public static int slotDecode;
	public static int slotDelete;
	public static int slotMode;
	public static int slotSave;
	public static int slotKeys;
	public static int slotOpen;
	
	public static int slotExport;
	public static int slotImport;
	public static int slotNone;

	public static int slotEncrypt;
	public static int slotVerify;

    public static int defaultBase;
	
}
