/*
 * Encrypts a byte array into a file and decrypts a file back into bytes with a javax.crypto Cipher
 * built from a transformation name, a secret key and an IV. An instance holds those three values,
 * checked at construction, and its load and save hand them to the static versions, which check the
 * arguments again and build a new Cipher on each call. save reads the content through a
 * CipherInputStream in encrypt mode and writes the result to the file. load copies the file's
 * bytes into a CipherOutputStream in decrypt mode that writes to an in-memory buffer.
 * createRandomKey fills byte arrays from SecureRandom, and main runs a save then a load with a
 * random key and IV.
 */
package pl.com.galmelix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCryptoHelper 
{
    /**
     * Counter mode without padding: the ciphertext is as long as the plaintext, and AES in this
     * mode takes a 16-byte IV.
     */
    public static final String TR_AES_CTR_NoPadding = "AES/CTR/NoPadding";  
  
    /**
     * These three fields are set only by the constructor and are read only by the instance load
     * and save.
     */
    private String transformation = null;
    private SecretKey key = null;
    private IvParameterSpec iv = null;
    
	/**
	 * Konstruktor.
	 * @param transformation -nazwa algorytmu.
	 * @param key - klucz.
	 * @param iv - wartosc wektora.
	 */
	public SimpleCryptoHelper(String transformation, SecretKey key, IvParameterSpec iv)
	{
		// assertNotEmpty checks for null first, so both a null and an empty name throw
		// IllegalArgumentException before any field is set.
		ParameterValidator.assertNotEmpty("transformation", transformation);
		ParameterValidator.assertNotNull("key", key);
		ParameterValidator.assertNotNull("iv", iv);
		
		this.transformation = transformation;
		this.key = key;
		this.iv = iv;
	}
	
    /**
     * Wczytuje zaszyfrowany plik.
     * @param file - plik.
     * @return zawrtosc pliku.
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IOException
     */
    public byte[] load(File file) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException 
    {
    	// The static method builds its own Cipher, so repeated calls on one instance start from
    	// fresh cipher state.
    	return load(file, this.transformation, this.key, this.iv);
    } 

    /**
     * Zapisuje zaszyfrowany plik.
     * @param file - plik 
     * @param content - zawartosc pliku.
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IOException
     */
    public void save(File file, byte[] content) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException 
    {
    	save(file, this.transformation, this.key, this.iv, content);
    } 

    /** 
     * Wczytuje zaszyfrowany plik.
     * @param file - plik.
     * @param transformation - szyfrowanie.
     * @param key - klucz.
     * @param iv  -wartosc wektora.
     * @return zawartosc pliku.
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IOException
     */
    public static byte[] load(File file, String transformation, SecretKey key, IvParameterSpec iv) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException 
    {  
    	ParameterValidator.assertNotNull("file", file);
    	ParameterValidator.assertNotEmpty("transformation", transformation);
    	ParameterValidator.assertNotNull("key", key);
    	ParameterValidator.assertNotNull("iv", iv);
    	
    	// Collects the decrypted bytes in memory, so the whole file's plaintext is held at once.
    	ByteArrayOutputStream result = new ByteArrayOutputStream();  
        
        Cipher cipher = Cipher.getInstance(transformation);
        // CTR with no padding has no integrity check, so a wrong key or IV gives wrong bytes
        // rather than an exception.
        cipher.init(Cipher.DECRYPT_MODE, key, iv); 
        
        InputStream in = null; 
        OutputStream out = null;
        try 
        { 
            in = new FileInputStream(file);
            // Each ciphertext byte written here is decrypted and passed on to result.
            out = new CipherOutputStream(result, cipher);
            
            FileUtil.copy(in, out); 
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
            // Closing out finishes the cipher and flushes its last bytes into result. The finally
            // block runs this before the toByteArray call below.
            if (out != null)
            {
                out.close();
            } 
        } 
        
        return result.toByteArray();
    } 

    /**
     * Zapisuje zaszyfrowany plik.
     * @param file - plik 
     * @param transformation - szyfrowane
     * @param key - klucz
     * @param iv - wartosc wekora
     * @param content - zawatosc binarna
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IOException
     */
    public static void save(File file, String transformation, SecretKey key, IvParameterSpec iv, byte[] content) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IOException 
    {   
    	ParameterValidator.assertNotNull("file", file);
    	ParameterValidator.assertNotEmpty("transformation", transformation);
    	ParameterValidator.assertNotNull("key", key);
    	ParameterValidator.assertNotNull("iv", iv);
    	ParameterValidator.assertNotNull("content", content);
    	
        // A new encrypt-mode cipher; with the same key and IV, load reverses it byte for byte.
        Cipher cipher = Cipher.getInstance(transformation); 
        cipher.init(Cipher.ENCRYPT_MODE, key, iv); 
        
        InputStream in = null; 
        OutputStream out = null;
        try 
        {
            in = new CipherInputStream(new ByteArrayInputStream(content), cipher);
            // Creates the file, or truncates it if it exists, before writing.
            out = new FileOutputStream(file);
            
            FileUtil.copy(in, out); 
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
            if (out != null)
            {
                out.close();
            } 
        }
    } 
	 
    /**
     * Tworzy losowy klucz.
     * @param size - dlugosc klucza.
     * @return wartosc klucza.
     */
    public static byte[] createRandomKey(int size)
    {
    	// A size of zero gives an empty array, and a negative size throws
    	// NegativeArraySizeException. For AES keys the usual sizes are 16, 24 or 32.
    	byte[] result = new byte[size];
    	
    	SecureRandom rnd = new SecureRandom();
    	
    	rnd.nextBytes(result);
    	
    	return result;
    }
    
    public static void main( String[] args ) 
    {   
    	// Sixteen bytes each: an AES-128 key and an IV of one AES block.
    	byte []keyBytes = createRandomKey(16);
    	byte []ivBytes = createRandomKey(16);
    	
        try 
        { 
            SecretKey key = new SecretKeySpec(keyBytes, "AES"); 
            IvParameterSpec iv = new IvParameterSpec(ivBytes);  
            
            String text = "Test.";
                     
            // Doubling nine times makes 512 copies: the 5 characters of "Test." become 2560.
            for (int i = 0; i<9; i++)  
            	text = text + text;

            System.out.println(text);  
            
            // getBytes and the new String call at 1443 both use the platform default charset, so
            // the text comes back unchanged on the same platform.
            byte[] content = text.getBytes();
            
            save(new File("C:\\safeFaile.dat"), SimpleCryptoHelper.TR_AES_CTR_NoPadding, key, iv, content);
            
            System.out.println("Key:");
            
            for (int i = 0; i<keyBytes.length; i++)
            {	
            	// Prints the signed byte values, so the key and IV can be typed back into a byte
            	// array.
            	System.out.print(keyBytes[i]);
            	System.out.print(", ");
            }
            System.out.println();
            
            System.out.println("IV:");
            
            for (int i = 0; i<ivBytes.length; i++)
            {
            	System.out.print(ivBytes[i]);
            	System.out.print(", ");
            }
            System.out.println(); 
            
        } 
        catch(Exception ex) 
        {
            ex.printStackTrace(); 
        }

        System.out.println();
        
        try 
        { 
        	// The key and IV are rebuilt from the same byte arrays. This try block is separate, so
        	// the load still runs if the save step threw.
        	SecretKey key = new SecretKeySpec(keyBytes, "AES"); 
            IvParameterSpec iv = new IvParameterSpec(ivBytes);  
            
            // Should print the same text that was printed before the save.
            byte[] content = load(new File("C:\\safeFaile.dat"), SimpleCryptoHelper.TR_AES_CTR_NoPadding, key, iv);
            String text = new String(content);
            System.out.println(text);
        } 
        catch(Exception ex) 
        {
            ex.printStackTrace(); 
        }
    } 
}
