/*
 * Loads an RSA private key from a PKCS#12 key store file once at construction, then signs any
 * number of inputs with SHA-256 and RSA. Every sign overload funnels into the stream version,
 * which feeds the data to the signature in chunks and closes the stream it was given.
 */
package pl.com.galmelix.util.rsa;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

public class RSASigner
{
    /**
     * Algorithm name accepted by Signature.getInstance; sign passes the same literal directly.
     */
    public static final String SHA256withRSA = "SHA256withRSA";
    
	private PrivateKey privateKey;
	public RSASigner(File keyStoreFile, String keyAlias, char[] keyPassword) throws Exception
	{
		KeyStore keyStoreP12 = KeyStore.getInstance("pkcs12");
        InputStream is = null;
        try
        {
            is = new FileInputStream(keyStoreFile);
            // One password unlocks both the store here and the key entry below, so the two must
            // match.
            keyStoreP12.load(is, keyPassword);
        }
        finally
        {
            if(is != null)
                is.close();
        }
        // KeyStore.getKey returns null when no entry has this alias, and that null is what later
        // sign calls would use.
        privateKey = (PrivateKey) keyStoreP12.getKey(keyAlias, keyPassword);
	}
	
	public byte[] sign(InputStream is) throws Exception
	{
	    Signature privateSignature = Signature.getInstance("SHA256withRSA");
	    privateSignature.initSign(privateKey);
	    byte[] buffer = new byte[4096];
	    BufferedInputStream bis = null;
	    try
	    {
	        bis = new BufferedInputStream(is);
            int len = 0;
            // read returns -1 at end of stream, which ends the loop; a 10000-byte input is fed as
            // updates of 4096, 4096 and 1808 bytes.
            while ((len = bis.read(buffer)) > 0)
            {
                privateSignature.update(buffer, 0, len);
            }
	    }
	    finally
	    {
	        // Closing the buffered wrapper also closes the caller's stream, so it cannot be read
	        // again afterwards.
	        if(bis != null)
	            bis.close();
	    }
	    return privateSignature.sign();
	}
	
	public byte[] sign(byte[] data) throws Exception
	{
	    return sign(new ByteArrayInputStream(data));
	}
	
	public byte[] sign(File file) throws Exception
	{
	    return sign(new FileInputStream(file));
	}
}
