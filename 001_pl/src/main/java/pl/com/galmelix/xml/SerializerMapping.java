package pl.com.galmelix.xml;

import pl.com.galmelix.crypto.library.SerializationMethod;

/**
 * For each serialization method (by ordinal), the number of its canonical form as
 * {@link XmlCanonicalizer} counts them; {@link XmlUtil#createSerializer} switches on it.
 */
final class SerializerMapping {

	static final int[] indexes;

	static {
		SerializationMethod[] methods = SerializationMethod.values();
		indexes = new int[methods.length];
		for (SerializationMethod m : methods) {
			// The table is indexed by ordinal, so reordering the constants needs no change here.
			// The number depends only on the constant's name.
			indexes[m.ordinal()] = XmlCanonicalizer.formOf(m.name());
		}
	}

	private SerializerMapping() {
	}
}
