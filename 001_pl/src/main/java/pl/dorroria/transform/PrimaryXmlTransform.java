/*
 * Encodes the input document with a DeflateCodec and returns the produced bytes as a new
 * XmlDocument. When NodeHolders.all() returns non-null, the inherited settings go to the codec and
 * the result, and a non-null stream is given to the codec and written to by the result.
 */
package pl.dorroria.transform;

import java.io.OutputStream;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.DeflateCodec;
import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.encoding.xml.lib.core.transform.BaseTransform;
import pl.encoding.xml.lib.core.transform.TransformContext;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * XmlTransform, kodujący dokument xml.
 */
public class PrimaryXmlTransform extends BaseTransform {

	@Override
	protected XmlDocument transform( XmlDocument input, OutputStream stream , TransformContext context )
			throws SerializationException {
		XmlNodeHolder[] holders = NodeHolders.all();
		// Without holders the codec gets the stream, possibly null, and no settings.
		DeflateCodec deflate = new DeflateCodec();
		// settings and output apply only when node holders are available
		if(holders != null) {
			deflate.setSettings(settings);
			if(stream != null)
				deflate.setOutput(stream);
		}
		else
			deflate.setOutput(stream);

		byte[] data = deflate.serialize(input);

		XmlDocument result = new XmlDocument(data);
		if(holders != null) {
			result.applySettings(settings);
			if(stream != null)
				result.writeTo(stream);
		}

		return result;
	}
}
