package pl.com.galmelix.crypto.library.gui;

/** What SigningDialog is prepared for. */
enum SigningMode {
	/**
	 * No encrypting mode here, unlike the controller's int mode 3.
	 */
	SIGNING, VERIFYING, TIMESTAMPING
}
