/*
 * Serializes the input document with a CdataSerializer and wraps the bytes in a new XmlDocument,
 * passing along a title read from an element of the context document when one is looked up. The
 * result of NodeHolders.all() decides both whether the title is read and whether the inherited
 * settings and the output stream reach the serializer and the result.
 */
package pl.dorroria.transform;

import java.io.OutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.CdataSerializer;
import pl.talrolor.lib.xml.core.error.SourceException;
import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.encoding.xml.lib.core.transform.BaseTransform;
import pl.encoding.xml.lib.core.transform.TransformContext;
import pl.talrolor.lib.xml.core.model.element.ElementReader;
import pl.dravetec.core.crypto.util.io.DomUtil;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * XmlTransform, handle serialization of text document element.
 */
public class ElementTextTransform extends BaseTransform {
	public static final String TAG;
	private static final String[] strings;

	static {
		// decodes the class's string table
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\'';
		int position = -1;
		int key = 114;
		boolean lastBlock = false;
		// Each pass decodes one part whose length is the char just before it, XORing every char
		// with key ^ mask; for example, index 0 of the first block uses 114 ^ 125 = 15.
		while ( true ) {
			position++;
			char[] chars = packed.substring( position, position + partLength ).toCharArray();
			int index = 0;
			do {
				int mask;
				switch ( index % 7 ) {
					case 0:
						mask = 125;
						break;
					case 1:
						mask = 23;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 106;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 124;
						break;
				}
				chars[ index ] = (char) ( chars[ index ] ^ ( key ^ mask ) );
				index++;
			} while ( index < chars.length );
			decoded[ count++ ] = new String(chars).intern();
			position += partLength;
			if ( position < packedLength ) {
				partLength = packed.charAt( position );
				continue;
			}
			if ( lastBlock )
				break;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0013';
			position = -1;
			key = 45;
			lastBlock = true;
		}
		strings = decoded;
		TAG = strings[ 0 ];
	}

	public ElementTextTransform() {
	}

	@Override
	protected XmlDocument transform( XmlDocument input, OutputStream stream, TransformContext context )
			throws SerializationException {
		XmlNodeHolder[] holders = NodeHolders.all();
		try {
			String text = null;
			// Null holders force the lookup; otherwise it needs exactly one counted element, and
			// text stays null for zero or several.
			if ( holders == null || context.countElements(strings[ 1 ], strings[ 3 ]) == 1) {
				Node root = context.getDocument().getFirstChild();
				Element cel = DomUtil.findElement( root, strings[ 0 ], strings[ 4 ], 0);
				ElementReader reader = new ElementReader( cel, context.getCurrent() ); // dla "current" czy zawsze root ...?
				text = reader.getTitle();
			}
			CdataSerializer serializer = new CdataSerializer();
			// settings and output apply only when node holders are available
			if ( holders != null ) {
				serializer.setSettings( settings );
				if ( stream != null )
					serializer.setOutput( stream );
			}
			byte[] bytes = serializer.serialize( input, text );
			XmlDocument result = new XmlDocument(bytes);
			// The result gets the same settings as the serializer and is written to the stream
			// only under the same conditions.
			if ( holders != null ) {
				result.applySettings( settings );
				if ( stream != null )
					result.writeTo( stream );
			}
			return result;
		}
		catch ( SourceException ex ) {
			// A SourceException from inside the try is rewrapped with a message from the table,
			// keeping it as the cause.
			throw new SerializationException(strings[ 2 ], ex);
		}
	}
}
