package pl.com.galmelix.xml.dsig;

import pl.com.galmelix.xml.core.MarkupBuilder;

/**
 * One Transform of a Reference; the parameter, when set, is written as its XPath expression.
 */
public class Transform {

	private final String algorithm;
	private String parameter;

	public Transform(String algorithm) {
		// Fails at once, because a null algorithm would make write leave out the Algorithm
		// attribute.
		if (algorithm == null || algorithm.isEmpty()) throw new IllegalArgumentException("transform algorithm missing");
		this.algorithm = algorithm;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	void write(MarkupBuilder b, String prefix) {
		String name = MarkupBuilder.qualify(prefix, "Transform");
		b.start(name).attribute("Algorithm", algorithm);
		// A null or empty parameter writes no XPath child, so the Transform is self-closed.
		if (parameter != null && !parameter.isEmpty()) b.element(MarkupBuilder.qualify(prefix, "XPath"), parameter);
		b.end(name);
	}
}
