package pl.com.galmelix.crypto.library;

/**
 * XML canonicalization methods; {@link #toString()} gives the algorithm URI.<br/>
 * {@link CanonicalizationMethod} and {@link CanonicalizationAlgorithm} name these values too.
 */
public enum SerializationMethod {

	/**
	 * These are the W3C algorithm URIs returned by toString; changing one character gives a
	 * different algorithm identifier.
	 */
	C14N_OMMIT_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315"),
	C14N_WITH_COMMENTS("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments"),
	C14N_EXC_OMMIT_COMMENTS("http://www.w3.org/2001/10/xml-exc-c14n#"),
	C14N_EXC_WITH_COMMENTS("http://www.w3.org/2001/10/xml-exc-c14n#WithComments"),
	C14N11_OMMIT_COMMENTS("http://www.w3.org/2006/12/xml-c14n11"),
	C14N11_WITH_COMMENTS("http://www.w3.org/2006/12/xml-c14n11#WithComments");

	private final String uri;

	SerializationMethod(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
