/*
 * Serializes the input document into bytes with an AttributeSerializer and returns them as a new
 * XmlDocument, while TAG is decoded once when the class loads. The result of NodeHolders.all()
 * decides whether inherited settings are applied and when the stream is used.
 */
package pl.dorroria.transform;

import java.io.OutputStream;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.AttributeSerializer;
import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.encoding.xml.lib.core.transform.BaseTransform;
import pl.encoding.xml.lib.core.transform.TransformContext;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Przekształca xml w bajty.
 */
public class PlainTransform extends BaseTransform {
	public static final String TAG;

	static {
		// decodes the class's tag string
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch( index % 7 ) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 104;
					break;
				default:
					mask = 89;
					break;
			}
			// Each char is XORed with 86 ^ mask, the mask repeating every seven positions.
			chars[ index ] = (char) ( chars[ index ] ^ ( 86 ^ mask ) );
			index++;
		} while ( index < chars.length );
		TAG = new String(chars).intern();
	}

	@Override
	protected XmlDocument transform( XmlDocument input, OutputStream stream, TransformContext context )
			throws SerializationException {
		XmlNodeHolder[] holders = NodeHolders.all();
		// Without holders the serializer still gets the stream, even when it is null, but no
		// settings.
		AttributeSerializer serializer = new AttributeSerializer();
		// settings and output apply only when node holders are available
		if ( holders != null ) {
			serializer.setSettings( settings );
			if ( stream != null )
				serializer.setOutput( stream );
		}
		else
			serializer.setOutput( stream );

		byte[] bytes = serializer.serialize( input );
		XmlDocument result = new XmlDocument(bytes);
		// Only with holders does the result take the settings and, for a non-null stream, write
		// itself out.
		if ( holders != null ) {
			result.applySettings( settings );
			if ( stream != null ) {
				result.writeTo( stream );
			}
		}

		return result;
	}

}
