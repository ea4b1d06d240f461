package pl.com.galmelix.crypto.provider.hardware;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * CRYPT_KEY_PROV_INFO read from native memory, passed by reference
 */
public class CAPIProvider$CRYPT_KEY_PROV_INFO$ByReference extends CAPIProvider$CRYPT_KEY_PROV_INFO
		implements Structure.ByReference {

	/**
	 * Structure.ByReference makes JNA pass this structure as a pointer.
	 */
	public CAPIProvider$CRYPT_KEY_PROV_INFO$ByReference(Pointer memory) {
		super(memory);
	}
}
