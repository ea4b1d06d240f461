package pl.com.galmelix.crypto.library.gui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import pl.com.galmelix.crypto.library.gui.controller.DialogController;

public class CryptoControllerTest {

	private final List<String> calls = new ArrayList<String>();

	@After
	public void noController() {
		CryptoController.current = null;
	}

	@Test
	public void stepsOfSignVerifyDialogReachTheControllerInCharge() {
		CryptoController.current = (DialogController) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { DialogController.class }, (proxy, method, args) -> {
					calls.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
					return null;
				});
		CryptoController.selectMode("in.xml", "out.xades", 2);
		CryptoController.next();
		CryptoController.previous();
		CryptoController.finish();
		CryptoController.cancel();
		CryptoController.handleFirstLabelClick();
		CryptoController.handleSecondLabelClick();
		assertEquals("[switchMode[in.xml, out.xades, 2], next, previous, showResult, cancel, selectFirstCert, "
				+ "selectSecondCert]", calls.toString());
	}

	@Test
	public void withoutAControllerTheStepsDoNothing() {
		CryptoController.next();
		CryptoController.selectMode(null, null, 0);
		assertEquals(0, calls.size());
	}
}
