package pl.com.galmelix.xml.f;

import pl.com.galmelix.xml.model.ModelNode;

/**
 * A counter-signature of a signature.
 */
public class CounterSignatureElement extends ModelNode {

	/**
	 * Wraps the given signature as its only SignatureElement child; a null signature leaves the
	 * element empty.
	 */
	public CounterSignatureElement(SignatureElement signature) {
		super("CounterSignature");
		child(SignatureElement.class, signature);
	}

	public CounterSignatureElement() {
		super("CounterSignature");
	}
}
