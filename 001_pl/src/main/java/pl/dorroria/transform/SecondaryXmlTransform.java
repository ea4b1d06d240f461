/*
 * Serializes the input document with a ByteSerializer and returns its bytes as a new XmlDocument,
 * with settings and the stream handled according to whether NodeHolders.all() returns null.
 */
package pl.dorroria.transform;

import java.io.OutputStream;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.ByteSerializer;
import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.encoding.xml.lib.core.transform.BaseTransform;
import pl.encoding.xml.lib.core.transform.TransformContext;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * XmlTransform, handle serialization of xml document.
 */
public class SecondaryXmlTransform extends BaseTransform {

	@Override
	protected XmlDocument transform( XmlDocument input, OutputStream stream , TransformContext context )
			throws SerializationException {
		XmlNodeHolder[] holders = NodeHolders.all();
		// Without holders the serializer gets only the stream, which may be null, and no settings.
		ByteSerializer byteSerializer = new ByteSerializer();
		// settings and output apply only when node holders are available
		if(holders != null) {
			byteSerializer.setSettings(settings);
			if(stream != null)
				byteSerializer.setOutput(stream);
		}
		else
			byteSerializer.setOutput(stream);

		byte[] data = byteSerializer.serialize(input);
		XmlDocument result = new XmlDocument(data);
		// With holders the result also takes the settings and is written to a non-null stream.
		if(holders != null) {
			result.applySettings(settings);
			if(stream != null)
				result.writeTo(stream);
		}

		return result;
	}
}
