/*
 * Builds a Transform element whose algorithm and parameters are stored as typed child elements,
 * with setters only.
 */
package pl.com.galmelix.xml.model;

/**
 * A transform: its algorithm and parameters.
 */
public class TransformElement extends ModelNode {

	public TransformElement() {
		super("Transform");
	}

	public void setAlgorithm(AlgorithmElement value) {
		child(AlgorithmElement.class, value);
	}

	public void setParameters(ParametersElement value) {
		child(ParametersElement.class, value);
	}
}
