package pl.dorroria.transform;

import java.io.OutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import pl.lib.xml.dom.io.serializer.SerializationException;
import pl.lib.xml.dom.io.serializer.impl.CommentSerializer;
import pl.talrolor.lib.xml.core.error.SourceException;
import pl.encoding.xml.lib.core.document.XmlDocument;
import pl.encoding.xml.lib.core.transform.BaseTransform;
import pl.encoding.xml.lib.core.transform.TransformContext;
import pl.talrolor.lib.xml.core.model.element.ElementReader;
import pl.dravetec.core.crypto.util.io.DomUtil;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * XmlTransform.
 */
public class AttributeTransform extends BaseTransform {
	public static final String TAG;
	private static final String[] strings;

	static {
		// decodes the class's string table
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '3';
		int position = -1;
		int key = 20;
		boolean lastBlock = false;
		while ( true ) {
			position++;
			char[] chars = packed.substring( position, position + partLength ).toCharArray();
			int index = 0;
			do {
				int mask;
				switch ( index % 7 ) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 126;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 11;
						break;
					case 4:
						mask = 3;
						break;
					case 5:
						mask = 114;
						break;
					default:
						mask = 98;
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
			partLength = '\u0005';
			position = -1;
			key = 86;
			lastBlock = true;
		}
		strings = decoded;
		TAG = strings[ 0 ];
	}

	public AttributeTransform() {
	}

	@Override
	protected XmlDocument transform(XmlDocument input, OutputStream stream, TransformContext context )
			throws SerializationException {
		XmlNodeHolder[] holders = NodeHolders.all();
		try {
			String text = null;
			if (holders == null || context.countElements( strings[ 5 ], strings[ 2 ]) == 1) {
				Node root = context.getDocument().getFirstChild();
				Element cel = DomUtil.findElement( root, strings[ 3 ], strings[ 1 ], 0);
				ElementReader reader = new ElementReader( cel, context.getCurrent() ); // dla "current" czy zawsze root ...?
				text = reader.getTitle();
			}
			CommentSerializer serializer = new CommentSerializer();
			// settings and output apply only when node holders are available
			if ( holders != null ) {
				serializer.setSettings( settings );
				if ( stream != null )
					serializer.setOutput( stream );
			}
			byte[] bytes = serializer.serialize( input, text );
			XmlDocument result = new XmlDocument(bytes);
			result.applySettings( settings );
			return result;
		}
		catch ( SourceException ex ) {
			throw new SerializationException(strings[ 4 ], ex);
		}
	}
}
