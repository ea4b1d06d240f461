package pl.com.galmelix.crypto.library.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;
import pl.com.galmelix.crypto.provider.KeyCertInfo;

public class CryptoControllerTest {

	/** Writes down what it is asked. */
	static class Recorder implements DialogController {
		final List<String> calls = new ArrayList<String>();
		public void start() { calls.add("start"); }
		public void startBatch() { calls.add("startBatch"); }
		public void confirm() { calls.add("confirm"); }
		public void confirmBatch() { calls.add("confirmBatch"); }
		public void back() { calls.add("back"); }
		public void backBatch() { calls.add("backBatch"); }
		public void next() { calls.add("next"); }
		public void previous() { calls.add("previous"); }
		public void cancel() { calls.add("cancel"); }
		public void showResult() { calls.add("showResult"); }
		public boolean isBatchMode() { return false; }
		public boolean isPasswordRequired() { return false; }
		public void switchMode(String input, String output, int mode) { calls.add("switchMode " + input + " " + output + " " + mode); }
		public void setOption(String input, String output, int option) { calls.add("setOption"); }
		public void selectKey() { calls.add("selectKey"); }
		public void apply(KeyCertInfo certificate, KeyCertInfo secondaryCertificate) { calls.add("apply"); }
		public void selectFirst() { calls.add("selectFirst"); }
		public void selectFirstCert() { calls.add("selectFirstCert"); }
		public void selectSecondCert() { calls.add("selectSecondCert"); }
		public void signerSelected() { calls.add("signerSelected"); }
		public void recipientSelected() { calls.add("recipientSelected"); }
		public void signerIconClicked() { calls.add("signerIconClicked"); }
		public void recipientIconClicked() { calls.add("recipientIconClicked"); }
		public void openSigner() { calls.add("openSigner"); }
		public void openRecipient() { calls.add("openRecipient"); }
		public void refreshCertificates() { calls.add("refreshCertificates"); }
		public void reset() { calls.add("reset"); }
		public void clear() { calls.add("clear"); }
		public void refresh() { calls.add("refresh"); }
		public void save() { calls.add("save"); }
		public void print() { calls.add("print"); }
	}

	@After
	public void noController() {
		CryptoController.current = null;
	}

	@Test
	public void stepsOfSignVerifyDialogReachTheControllerInCharge() {
		Recorder recorder = new Recorder();
		CryptoController.current = recorder;
		CryptoController.selectMode("in.xml", "out.xades", 2);
		CryptoController.next();
		CryptoController.previous();
		CryptoController.finish();
		CryptoController.cancel();
		CryptoController.handleFirstLabelClick();
		CryptoController.handleSecondLabelClick();
		assertEquals("[switchMode in.xml out.xades 2, next, previous, showResult, cancel, selectFirstCert, "
				+ "selectSecondCert]", recorder.calls.toString());
	}

	@Test
	public void withoutAControllerTheStepsDoNothing() {
		CryptoController.next();
		CryptoController.selectMode(null, null, 0);
	}
}
