package pl.com.galmelix.crypto.provider.hardware;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.WinCrypt;
import com.sun.jna.win32.W32APITypeMapper;

/**
 * The CRYPT_KEY_PROV_INFO structure contains the property element CERT_KEY_PROV_INFO_PROP_ID,
 * which specifies a provider to use when performing cryptographic operations with a certificate's
 * private key.
 */
@Structure.FieldOrder({ "pwszContainerName", "pwszProvName", "dwProvType",
		"dwFlags", "cProvParam", "rgProvParam", "dwKeySpec" })
public class CAPIProvider$CRYPT_KEY_PROV_INFO extends Structure {

	/**
	 * If NULL, the key container is assumed to be the certificate's
	 * Subject Name.
	 */
	public String pwszContainerName;

	/**
	 * If NULL, the provider name is assumed to be the name of the default provider.
	 */
	public String pwszProvName;

	/**
	 * If 0, the dwProvType element is ignored.
	 */
	public int dwProvType;

	/**
	 * This value can be zero or CRYPT_MACHINE_KEYSET. A
	 * CRYPT_MACHINE_KEYSET value indicates that the container
	 * name specified in pwszContainerName is a machine
	 * container.
	 */
	public int dwFlags;

	/**
	 * The number of optional CRYPT_KEY_PROV_PARAM elements
	 * in rgProvParam
	 */
	public int cProvParam;

	/**
	 * An array of cProvParam CRYPT_KEY_PROV_PARAM structures
	 */
	public Pointer rgProvParam;

	/**
	 * The dwKeySpec of the private keys in the container.
	 * If dwKeySpec is ( DWORD ) -1, the element is ignored.
	 * An AT_SIGNATURE key specification indicates that the
	 * private key is being used for a digital signature. An
	 * AT_KEYEXCHANGE value indicates that the key is being
	 * used for key exchange or encryption
	 */
	public int dwKeySpec;

	public CAPIProvider$CRYPT_KEY_PROV_INFO() {
		super(W32APITypeMapper.UNICODE);
	}

	public CAPIProvider$CRYPT_KEY_PROV_INFO(Pointer memory) {
		super(memory, ALIGN_DEFAULT, W32APITypeMapper.UNICODE);
		read();
	}
	
	public WinCrypt.CRYPT_KEY_PROV_PARAM[] getProvParams()
	{
		WinCrypt.CRYPT_KEY_PROV_PARAM[] params = new WinCrypt.CRYPT_KEY_PROV_PARAM[cProvParam];
		// rgProvParam points at the structures themselves, one after the other
		int size = new WinCrypt.CRYPT_KEY_PROV_PARAM().size();
		for(int i = 0; i < params.length; i++) 
		{
			params[i] = Structure.newInstance(WinCrypt.CRYPT_KEY_PROV_PARAM.class, rgProvParam.share((long) i * size));
			params[i].read();			
		}
		return params;
	}

}
