package pl.encoding.xml.lib.core.transform;

import java.io.OutputStream;

import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.lib.xml.dom.io.serializer.SerializationException;

/**
 * One transform of a signature reference: turns its input document into its output.
 */
public abstract class BaseTransform {

	/** Secure validation, passed on to the canonicalizers and the output. */
	protected boolean settings;

	/**
	 * @param stream where the result goes as well, or null
	 * @param context the transform's element
	 */
	protected abstract XmlDocument transform(XmlDocument input, OutputStream stream, TransformContext context)
			throws SerializationException;
}
