package pl.com.galmelix.crypto.library.gui.controller;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * What the user asks of a sign dialog, passed on to the controller that does the work
 * and updates the dialog through its view operations.
 */
public interface DialogController {

	// the running operation
	void start();

	/**
	 * The Batch variants of start, confirm and back sit beside the single ones, and isBatchMode
	 * below tells which of the two applies.
	 */
	void startBatch();

	void confirm();

	void confirmBatch();

	void back();

	void backBatch();

	void next();

	void previous();

	void cancel();

	void showResult();

	boolean isBatchMode();

	boolean isPasswordRequired();

	// the mode, with the input and output it works on
	void switchMode(String input, String output, int mode);

	/**
	 * Takes the same input and output as switchMode, along with the option.
	 */
	void setOption(String input, String output, int option);

	// the keys and certificates
	void selectKey();

	/**
	 * The chosen certificate and the secondary one arrive together in one call.
	 */
	void apply(KeyCertInfo certificate, KeyCertInfo secondaryCertificate);

	void selectFirst();

	void selectFirstCert();

	void selectSecondCert();

	void signerSelected();

	void recipientSelected();

	void signerIconClicked();

	void recipientIconClicked();

	void openSigner();

	void openRecipient();

	void refreshCertificates();

	void reset();

	void clear();

	void refresh();

	// the result
	void save();

	void print();
}
