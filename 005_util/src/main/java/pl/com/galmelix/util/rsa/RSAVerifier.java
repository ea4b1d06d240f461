/*
 * Checks SHA-256 with RSA signatures against the public key of an X.509 certificate, read once
 * from a file or a byte array. Both constructors parse the certificate the same way and keep only
 * its public key. Every verify overload ends in the stream version, which hashes the data in
 * chunks and then compares the result with the given signature bytes. The stream passed in is
 * closed once it has been read.
 */
package pl.com.galmelix.util.rsa;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class RSAVerifier
{
	private PublicKey publicKey;
	
	public RSAVerifier(File certificate) throws Exception
	{
        InputStream is = null;
        try
        {
            is = new FileInputStream(certificate);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");        
            // generateCertificate reads one certificate from the stream and throws
            // CertificateException if the input cannot be parsed.
            X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
            publicKey = cert.getPublicKey();
        }
        finally
        {
            if(is != null)
                is.close();
        }
	}
	
	public RSAVerifier(byte[] certificate) throws Exception
	{
	    InputStream is = null;
        try
        {
            is = new ByteArrayInputStream(certificate);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");        
            X509Certificate cert = (X509Certificate) cf.generateCertificate(is);
            publicKey = cert.getPublicKey();
        }
        finally
        {
            if(is != null)
                is.close();
        }
	}
	
	public boolean verify(InputStream is, byte[] signatureBytes) throws Exception
	{
        Signature publicSignature = Signature.getInstance("SHA256withRSA");
        publicSignature.initVerify(publicKey);
        byte[] buffer = new byte[4096];
        BufferedInputStream bis = null;
        try
        {
            bis = new BufferedInputStream(is);
            int len = 0;
            // This is the same chunked feed the signer uses: -1 at end of stream stops the loop,
            // so the check covers every byte up to the end.
            while ((len = bis.read(buffer)) > 0)
            {
                publicSignature.update(buffer, 0, len);
            }
        }
        finally
        {
            if(bis != null)
                bis.close();
        }
	    // Returns false when the signature does not match the data; a signature of the wrong form
	    // can throw SignatureException instead.
	    return publicSignature.verify(signatureBytes);
	}
	
	public boolean verify(byte[] plain, byte[] signatureBytes) throws Exception
	{
	    return verify(new ByteArrayInputStream(plain), signatureBytes);
	}
	
    public boolean verify(File file, byte[] signatureBytes) throws Exception
    {
        return verify(new FileInputStream(file), signatureBytes);
    }
}
