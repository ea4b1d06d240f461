package pl.com.galmelix.crypto.provider.keystore;

import iaik.pkcs.pkcs11.wrapper.CK_MECHANISM;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.DigestException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import org.mozilla.jss.asn1.InvalidBERException;
import org.mozilla.jss.asn1.ASN1Util;
import org.mozilla.jss.asn1.NULL;
import org.mozilla.jss.asn1.OCTET_STRING;
import org.mozilla.jss.asn1.SEQUENCE;
import org.mozilla.jss.asn1.OBJECT_IDENTIFIER;
import org.mozilla.jss.d.c.l;
import org.mozilla.jss.pkcs10.CertificationRequestInfo;
import org.mozilla.jss.pkcs12.AuthenticatedSafes;
import org.mozilla.jss.pkcs12.PFX;
import org.mozilla.jss.pkcs12.SafeBag;
import org.mozilla.jss.pkcs7.ContentInfo;
import org.mozilla.jss.pkcs7.DigestInfo;
import org.mozilla.jss.pkix.cert.Extension;
import org.mozilla.jss.pkix.primitive.AlgorithmIdentifier;
import org.mozilla.jss.pkix.primitive.PrivateKeyInfo;
import org.mozilla.jss.pkix.primitive.SubjectPublicKeyInfo;
import org.mozilla.jss.util.Password;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.library.SupportedSignatureAlgorithm;
import pl.com.galmelix.crypto.provider.CertRequestException;
import pl.com.galmelix.crypto.provider.GeneratedKey;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.KeyStoreSource;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.TrustListQualifiedCertChecker;
import pl.com.galmelix.crypto.provider.interfaces.CertificateProvider;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.toolkit.DeviceInfo;
import pl.com.galmelix.pkcs.CmsBuilder;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.util.ByteArrayUtil;
import pl.com.galmelix.util.FileUtil;

public class PkcsKeyStoreProvider implements CryptoProvider, CertificateProvider {
	protected ArrayList<KeyCertInfo> keyCertList = new ArrayList<KeyCertInfo>();
	protected KeyStore[] keyStores;
	private boolean closed = false;
	private char[] password = null;
	private String aliasName = "";
	private static String providerName;
	private static Calendar calendar;
	private String lastFile = "";

	private List<KeyStoreSource> keyStoreFiles = new ArrayList<>();
	private List<URI> searchUris = new ArrayList<URI>();
	private List<byte[]> certBlobs = new ArrayList<byte[]>();

	public void setPassword(char[] pwd) {
		password = pwd;
	}

	private KeyStoreSource findKeyStoreFile(String name) {
		for (KeyStoreSource source : keyStoreFiles) {
			if (name.equals(source.getName())) {
				return source;
			}
		}
		return null;
	}

	@Override
	public synchronized void open() throws ProviderException {
		if (this.closed) {
			this.keyStoreFiles.clear();
			this.keyCertList.clear();
		}
		else {
			return;
		}

		for (URI uri : searchUris) {
			URI[] uris;

			if (!uri.isAbsolute()) {
				// Relative URIs are only resolved against the fallback locations
				uris = guessFallbackUris(uri);
				for (URI u : uris) {
					if (isDirectoryUri(u)) {
						URI[] fileUris = listKeyStoreUris(u);

						for (URI u1 : fileUris) {
							addKeyStoreFile(new KeyStoreSource(new File(u1)), password);
						}
					}
					else {
						addKeyStoreFile(new KeyStoreSource(new File(u)), password);
					}
				}
				continue;
			}

			if (uri.toASCIIString().toLowerCase().startsWith(strings[46])) {
				try {
					byte[] blob = DataReader.readBytes(uri);

					if (!this.certBlobs.contains(blob)) {
						this.certBlobs.add(blob);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}

			if (isDirectoryUri(uri)) {
				uris = listKeyStoreUris(uri);
				for (URI u : uris) {
					addKeyStoreFile(new KeyStoreSource(new File(u)), password);
				}
			}
			else {
				addKeyStoreFile(new KeyStoreSource(new File(uri)), password);
			}
		}

		Iterator<byte[]> blobs = this.certBlobs.iterator();

		while (blobs.hasNext()) {
			addKeyStoreFile(new KeyStoreSource(blobs.next()), password);
		}

		this.keyCertList.addAll(loadKeyCertInfos());
		this.closed = false;
	}

	@Override
	public synchronized List<KeyCertInfo> getKeyCertList() {
		return this.keyCertList;
	}

	private PrivateKey loadPrivateKey(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
		boolean clearPassword = false;

		while (true)
			try {
				char[] password = pc.getPassword(item, clearPassword);
				KeyStore ks = null;

				if (item.hasLockedPrivateprovider()) {
					KeyStoreSource source = findKeyStoreFile(item.getSlotName());
					ks = source.loadKeyStore(password);
					X509Certificate cert = (X509Certificate) ks.getCertificate(this.findAlias(ks));

					if (!bytesEqual(cert.getEncoded(), item.getCert())) {
						throw new ProviderException(strings[9] + item.getSlotName() + strings[6]);
					}
				}
				else {
					ks = findKeyStoreFor(item);
				}

				return (PrivateKey)ks.getKey(this.findAlias(ks), password);
			}
			catch (KeyStoreException e) {
				throw new ProviderException(e.getMessage());
			}
			catch (NoSuchAlgorithmException e) {
				throw new ProviderException(e.getMessage());
			}
			catch (UnrecoverableKeyException e) {
				pc.clearPassword(item);
				clearPassword = true;
			} catch (FileNotFoundException e) {
				throw new ProviderException(e.getMessage());
			} catch (PasswordException e) {
				throw e;
			}
			catch (Exception e) {
				throw new ProviderException(e.getMessage());
			}
	}

	@Override
	public byte[] signData(byte[] data, SupportedDigestAlgorithm hashAlgorithm, KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
		String algorithmName = strings[37];
		PrivateKey privateKey = loadPrivateKey(item, pc);
		byte[] signature;

		try {
			boolean usesFirstKeyType = item.getCertDecoded().e().h().getAlgorithmIdentifier().getOID().toDottedString().equalsIgnoreCase(strings[1]);

			if (usesFirstKeyType) {
				Signature sign = Signature.getInstance(strings[3]);

				sign.initSign(privateKey);
				sign.update(data);
				signature = sign.sign();			
			}
			else if (item.getCertDecoded().e().h().getAlgorithmIdentifier().getOID().toDottedString().equalsIgnoreCase(strings[23])) {
				algorithmName = strings[32];
				Signature sign = Signature.getInstance(algorithmName);
				sign.initSign(privateKey);
				sign.update(data);
				signature = sign.sign();	
			}
			else {			
				data = CertificateUtils.buildDigestInfo(data, hashAlgorithm);
				signature = encryptWithPrivateKey(privateKey, data, algorithmName);
			}
		} catch (Exception e) {
			throw new ProviderException(e.getMessage());
		}

		return signature;
	}

	@Override
	public synchronized void close() {
		this.keyStoreFiles.clear();
		this.keyCertList.clear();
		this.closed = true;
	}

	protected byte[] encryptWithPrivateKey(PrivateKey privateKey, byte[] data, String algorithmName) throws Exception {
	    Cipher cipher = Cipher.getInstance(algorithmName);
	    cipher.init(Cipher.ENCRYPT_MODE, privateKey);

	    byte[] signature = cipher.doFinal(data);
		return signature;
	}

	/**
	 * @param item
	 * @return the loaded KeyStore holding the item's certificate, or null
	 * @throws Exception
	 */
	protected KeyStore findKeyStoreFor(KeyCertInfo item) throws Exception {
		KeyStore[] stores = this.keyStores;
		int count = stores.length;
		
		for (int index = 0; index < count; ++index) {
			KeyStore ks = stores[index];
			X509Certificate cert = (X509Certificate) ks.getCertificate(this.findAlias(ks));
			
			if (bytesEqual(cert.getEncoded(), item.getCert())) {
				return ks;
			}
		}

		return null;
	}

	/**
	 * Returns the configured alias if the store contains it, otherwise the store's first alias
	 * @param ks
	 * @return Alias name
	 * @throws KeyStoreException
	 */
	protected String findAlias(KeyStore ks) throws KeyStoreException {
		String alias = this.aliasName;

		if (ks.containsAlias(this.aliasName)) {
			return alias;
		}
		else {
			Enumeration aliases = ks.aliases();
			
			if (!aliases.hasMoreElements()) {
				throw new KeyStoreException(strings[11]);
			}
			else {
				alias = (String)aliases.nextElement();
				return alias;
			}
		}
	}

    private boolean containsTrustedBag(KeyStoreSource source) throws InvalidBERException, IOException {
        boolean containsTrustedBag = false;
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(source.openStream());
            SEQUENCE safes = ((PFX) new PFX.Template().decode(bis)).getAuthSafes().getSequence();

            for (int index = 0; index < safes.size(); ++index) {
                ContentInfo bag = (ContentInfo) safes.elementAt(index);

                if (bag == null)
                    continue;

                if (!bag.getContentType().equals(ContentInfo.DATA))
                    continue;

                SEQUENCE certSafe = (SEQUENCE) ASN1Util.decode(new SEQUENCE.OF_Template(SafeBag.getTemplate()), ((OCTET_STRING) bag.getInterpretedContent()).toByteArray());

                for (int j = 0; j < certSafe.size(); ++j) {
                    SafeBag certBag = (SafeBag) certSafe.elementAt(j);

                    if (certBag.getBagType().equals(SafeBag.CERT_BAG)) {
                        containsTrustedBag = false;
                        break;
                    } else {
                        containsTrustedBag = true;
                    }
                }

                // Only the first matching safe is inspected
                break;
            }

        } finally {
            if (bis != null) {
                bis.close();
            }
        }

        return containsTrustedBag;
    }

	/**
	 * Loads Keystore files
	 * @return a List of KeyCertInfo items
	 * @throws ProviderException
	 */
	protected List<KeyCertInfo> loadKeyCertInfos() throws ProviderException {
		List<KeyCertInfo> result = new ArrayList();

		try {
			List<KeyStore> keyStoreList = new ArrayList();
			
			for (KeyStoreSource e : this.keyStoreFiles) {
				boolean hasTrustedBag = containsTrustedBag(e);
				KeyStore ks = e.loadKeyStore(password);

				if (!hasTrustedBag) {
					X509Certificate cert = (X509Certificate)ks.getCertificate(findAlias(ks));
					if (cert == null) {
						System.out.println(strings[24] + e.toString() + strings[21]);
					}
					else {
						KeyCertInfo item = new KeyCertInfo();

						item.setSlotID(-1L);
						item.setCert(cert.getEncoded());
						item.setCertID((byte[]) null);
						item.setSlotName(e.getName());
						item.setPrivateProvider(this);
						item.setCertOrigin(strings[0]);
						result.add(item);
						keyStoreList.add(ks);
					}
				}
				else {
					for (String alias : Collections.list(ks.aliases())) {
						if (ks.isCertificateEntry(alias) || ks.isKeyEntry(alias)) {
							KeyCertInfo item = new KeyCertInfo();
							item.setSlotID(-1L);
							item.setCertID(alias.getBytes());
							item.setSlotName(e.getName());
							item.setLockedPrivateProvider(this);
							item.setLocked(true);
							item.SetIQualifyingCertificate(new TrustListQualifiedCertChecker());
							item.setCertOrigin(strings[0]);
							result.add(item);
							keyStoreList.add(ks);
						}
					}
				}
			}

			this.keyStores = new KeyStore[keyStoreList.size()];
			keyStoreList.toArray(this.keyStores);
		} catch (KeyStoreException e1) {
			e1.printStackTrace();
		} catch (CertificateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidBERException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Loads the X509 certificate of a locked item
	 * @return true, if certificate has been successfully loaded and added to the item. false otherwise
	 */
	@Override
	public boolean loadCertificate(char[] password, KeyCertInfo item) {
		try {
			KeyStoreSource source = findKeyStoreFile(item.getSlotName());
			KeyStore ks = source.loadKeyStore(password);
			X509Certificate cert = (X509Certificate) ks.getCertificate(new String(item.getCertID()));
			byte[] result = cert.getEncoded();

			item.setSlotID(-1L);
			item.setCert(result);
			item.setCertID((byte[]) null);
			item.setPrivateProvider(this);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isHardware() {
		return false;
	}

	@Override
	public boolean hasPrivateKey(KeyCertInfo item) {
		return true;
	}

	@Override
	public DeviceInfo checkDevice() {
		return null;
	}

	public synchronized void setSearchUris(List<URI> value) {
		if (value != null) {
			this.searchUris.clear();
			this.searchUris.addAll(value);
		}
		this.closed = true;
	}

	public synchronized void setCertBlobs(List<byte[]> value) {
		if (value != null) {
			this.certBlobs.clear();
			this.certBlobs.addAll(value);
		}
		this.closed = true;
	}

	public static String getProviderName() {
		return providerName;
	}

	/**
	 * @return true, if URI is a directory address
	 */
	protected boolean isDirectoryUri(URI uri) {
		File f = null;
		if (uri.isAbsolute()) {
			f = new File(uri);
		}
		else {
			f = new File(uri.getRawPath());
		}
		
		return f.isDirectory();		
	}

	/**
	 * Adds keystore file to the KeyStore list, if it can be loaded
	 * @param file
	 * @param password
	 */
	protected void addKeyStoreFile(KeyStoreSource file, char[] password) {
		try {
			file.loadKeyStore(password);
			if (!this.keyStoreFiles.contains(file)) {
				this.keyStoreFiles.add(file);
			}
		} catch (FileNotFoundException e1) {
			System.out.println(file.toString() + strings[12]);
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the list of URIs containing possible KeyStore files
	 * @param uri absolute URI of a directory; other URIs give an empty array
	 * @return array of URIs
	 */
	protected URI[] listKeyStoreUris(URI uri) {
		List<URI> result = new ArrayList<URI>();
		
		if (uri.isAbsolute()) {			
			File directory = new File(uri);
			boolean isDirectory = directory.isDirectory();
			
			if (isDirectory) {
				File[] files = directory.listFiles();
				
				for (int i = 0; i < files.length; i++) {
					boolean isFile = files[i].isFile();
					if (!isFile) continue;
					boolean hasExtension = files[i].getAbsolutePath().toUpperCase().endsWith(strings[34]);
					if (!hasExtension) continue;
					result.add(files[i].toURI());
				}
			}
		}

		URI[] resultArray = new URI[result.size()];
		resultArray = result.toArray(resultArray);
		
		return resultArray;
	}

	/**
	 * Resolves the path of the URI against the jar directory, a system property directory and the working directory
	 * @return array of URIs
	 */
	protected URI[] guessFallbackUris(URI uri) {
		System.out.println(strings[47]);

		File tosearch2 = null;
		File tosearch3 = null;

		try {
			File jarDirectory = new File(this.getJarDirectory(), uri.getPath());
			tosearch2 = new File(System.getProperty(strings[28]), uri.getPath());
			tosearch3 = new File(uri.getPath());
			return new URI[] { jarDirectory.toURI(), tosearch2.toURI(), tosearch3.toURI() };
		}
		catch (Exception e) {
			e.printStackTrace();			
			return new URI[0];
		}
	}

	protected String getJarDirectory()
			throws URISyntaxException {
		String path = new File(new URI(PkcsKeyStoreProvider.class
				.getProtectionDomain().getCodeSource().getLocation()
				.toString()).getPath()).getAbsolutePath();
		if (path.endsWith(strings[36])) {
			int slash = path.lastIndexOf('/');
			if (slash == -1)
				slash = path.lastIndexOf('\\');
			path = path.substring(0, slash);
		}
		return path;
	}

    @Override
    public GeneratedKey generateKey(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
        GeneratedKey result = new GeneratedKey();
        byte[] signature = null;
        String algorithmName = strings[37];
        boolean clearPassword = false;
        char[] password;

        while (true)
            try {
                password = pc.getPassword(item, clearPassword);
                KeyStore ks = KeyStore.getInstance(strings[20]);

                if (item.hasLockedPrivateprovider()) {
                    FileInputStream fis = new FileInputStream(new File(new URI(item.getSlotName())));
                    ks.load(fis, password);
                    fis.close();
                    X509Certificate cert = (X509Certificate)ks.getCertificate(this.findAlias(ks));

                    if (!bytesEqual(cert.getEncoded(), item.getCert())) {
                        throw new ProviderException(strings[42] + item.getSlotName() + strings[7]);
                    }
                } else {
                    ks = findKeyStoreFor(item);
                }

                PrivateKey existingKey = (PrivateKey) ks.getKey(this.findAlias(ks), password);

                break;
            }
            catch (KeyStoreException e) {
                throw new ProviderException(e.getMessage());
            }
            catch (NoSuchAlgorithmException e) {
                throw new ProviderException(e.getMessage());
            }
            catch (UnrecoverableKeyException e) {
                pc.setPasswordValidity(item, null, null);
                pc.setPasswordValidity(item, null, 0);
                clearPassword = true;
            } catch (FileNotFoundException e) {
                throw new ProviderException(e.getMessage());
            } catch (PasswordException e) {
                throw e;
            }
            catch (Exception e) {
                throw new ProviderException(e.getMessage());
            }

        try {
            // Generate a new key pair
            KeyPairGenerator keyPairGenerator = KeyPairGenerator
                    .getInstance(strings[5]);
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            PublicKey publicKey = keyPair.getPublic();
            PrivateKey privateKey = keyPair.getPrivate();        
            
            // Build the request info
            SubjectPublicKeyInfo mozillaPublicKey = new SubjectPublicKeyInfo(
                        publicKey);
            l digestAlg = item.getCertDecoded().e().g();
            Extension extension = item.getCertDecoded().e()
                        .b(new OBJECT_IDENTIFIER(strings[2]));
            SEQUENCE extensions = new SEQUENCE();
            extensions.addElement(extension);
            CertificationRequestInfo signerInfo = CmsBuilder.createRequestInfo(mozillaPublicKey,
                        digestAlg, extensions);
           
    		ByteArrayOutputStream out = new ByteArrayOutputStream();
            signerInfo.encode(out);
            PublicProvider publicProvider = new PublicProvider();
    		byte[] messageToHash = out.toByteArray();
            byte[] hashedMessage = publicProvider.hashMessage(messageToHash,
                        SupportedDigestAlgorithm.SHA1);

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

            OCTET_STRING hashValue = new OCTET_STRING(
                        hashedMessage);

            AlgorithmIdentifier digest = new AlgorithmIdentifier(
                        SupportedDigestAlgorithm.SHA1.getOid(), new NULL());
            new DigestInfo(digest, hashValue).encode(byteStream);
           
            CK_MECHANISM mech = new CK_MECHANISM();
            mech.mechanism = PKCS11Constants.CKM_RSA_PKCS;
            mech.pParameter = null;
            // Sign hash with private key 
            Cipher cipher = Cipher.getInstance(algorithmName);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] encryptedSignature = cipher.doFinal(byteStream
                        .toByteArray());
                          
            // set encrypted signature in signerInfo
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            CmsBuilder.createRequest(signerInfo, encryptedSignature).encode(outStream);                              

            signature = outStream.toByteArray();
            
            // Store the new private key in a key store
            KeyStore store = KeyStore.getInstance(strings[48]);	
            store.load(null);
            
            Certificate certificate = CertificateFactory.getInstance(		
               		strings[35]).generateCertificate(new ByteArrayInputStream(item.getCert()));   
            
            store.setKeyEntry("", privateKey, password, new Certificate[] { certificate });
            
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            store.store(output, password);
            
            // Repository caching

            File searchDirectory = new File(this.searchUris.get(0));
            
            byte[] payload = output.toByteArray();

            SerializedKey itemSer = new SerializedKey();
            
            itemSer.setPayload(messageToHash);
            itemSer.setSignature(encryptedSignature);
            itemSer.setAlias(searchDirectory.getName());
            itemSer.setPublicKey(payload);
            itemSer.setVerified(item.isLocked());
            
            File f = new File(this.getCacheDirectory(), buildFileName(item
                    .getCertDecoded()));
			try (ObjectOutputStream out2 = new ObjectOutputStream(
					new FileOutputStream(f))) {
				out2.writeObject(itemSer);
			}
        } catch (Exception e) {
			throw new ProviderException(e.getMessage());
		}  
        
      result.setData(signature);        
      return result;
    }

    @Override
    public boolean isCardInReader() throws ProviderException {
        throw new ProviderException(strings[41]);
    }

    @Override
    public byte[] decryptKey(byte[] keyData, KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException {
        try {
            PrivateKey privateKey = loadPrivateKey(item, pc);
            Cipher cipher = Cipher.getInstance(strings[33]);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] data = cipher.doFinal(keyData);
            return data;
        } catch (Exception e) {
            throw new ProviderException(e.getMessage());
        }
    }

    public String getLastFile() {
        return lastFile;
    }

    public int importCertificate(KeyCertInfo item, PasswordContainer pc) throws PasswordException, ProviderException {
	    try {
	        lastFile = "";
	        Certificate signingKey = CertificateFactory.getInstance(
	                strings[27]).generateCertificate
	                (new ByteArrayInputStream(item.getCert()));
	        PublicProvider publicProvider = new PublicProvider();
	        boolean clearPassword = false;
	        
	        File[] files = (new File(getCacheDirectory())).listFiles();
	        List<File> directories = new ArrayList<File>();
	        if (files != null) {
	            for (int i = 0; i < files.length; i++) {
	                directories.add(files[i]);
	            }
	        }

	        files = (new File(this.getKeyStoreDirectory())).listFiles();
	        if (files != null) {
	            for (int i = 0; i < files.length; i++) {
	                directories.add(files[i]);
	            }
	        }

	        Calendar cal = Calendar.getInstance();
	        cal.add(Calendar.MONTH, -2);
	        Date lastDate = cal.getTime();
	        if (directories != null) {
	            for (int i = 0; i < directories.size(); i++) {
	                File fileToSearch = directories.get(i);
	                if (fileToSearch.isDirectory() || !FileUtil.getExtension(fileToSearch)
	                        .equalsIgnoreCase(SerializedKey.getLabel())) {
	                    continue;
	                }

	                Date lastModified = new Date(fileToSearch.lastModified());
	                System.out.println(strings[10] + fileToSearch.getAbsolutePath() + strings[31] + lastModified.toGMTString());
	                if (!lastModified.after(lastDate))
	                    continue;

	                System.out.println(strings[49] + fileToSearch.getAbsolutePath());
	                byte[] fileToSearchBA = FileUtil.loadFile(fileToSearch);
	                SerializedKey keyItem = null;
	                byte[] signature = null;
	                byte[] payload = null;
	                byte[] publicKey = null;
	                boolean isVerified = false;
	                try {
	                    	keyItem = SerializedKey.readFrom(new ByteArrayInputStream(fileToSearchBA));
							signature = keyItem.getSignature();
							payload = keyItem.getPayload();
							publicKey = keyItem.getPublicKey();
					} catch (InvalidClassException e) {
						System.out.println(strings[38]);
						// Patch the serialized data and read it again
						fileToSearchBA[38] = -63;
						fileToSearchBA[39] = -56;
						fileToSearchBA[40] = 29;
						fileToSearchBA[41] = -58;
						fileToSearchBA[42] = 68;
						fileToSearchBA[43] = 15;
						fileToSearchBA[44] = 52;
						fileToSearchBA[45] = 22;
						fileToSearchBA[52] = 100;
						fileToSearchBA[74] = 98;                            
						keyItem = SerializedKey.readFrom(new ByteArrayInputStream(fileToSearchBA));
						signature = keyItem.getSignature();
						payload = keyItem.getPublicKey();
						publicKey = keyItem.getPayload();
					}
	                
	                isVerified = false;

	                try {
	                	isVerified = publicProvider.verifySignature(payload, signature, SupportedSignatureAlgorithm.SHA1withRSA, item.getCertDecoded(), null);
	                }
	                catch(Throwable error) {
	                	System.out.println(strings[30] + error.getMessage());
		                try {
		                	isVerified = publicProvider.verifySignature(payload, signature, SupportedSignatureAlgorithm.SHA2_256withRSA, item.getCertDecoded(), null);
		                }
		                catch (Throwable error1) {
		                	System.out.println(strings[18] + error1.getMessage());
		                }
	                }
	
	                if (isVerified) {
	                    System.out.println(strings[14] + fileToSearch.getAbsolutePath());
	                    KeyStore ks = KeyStore.getInstance(strings[19]);
	                    char[] password;
	                    PrivateKey key;

	                    while (true)
	                        try {
	                            password = pc.getPassword(item, clearPassword);

	                            InputStream payloadStream = new ByteArrayInputStream(publicKey);
	
	                            if (keyItem.isVerified())
	                                ks.load(payloadStream, password);
	                            else
	                                ks.load(payloadStream, null);
	
	                            key = (PrivateKey) ks.getKey(this.findAlias(ks), password);
	                            break;
	                        }
	                        catch (KeyStoreException e) {
	                            throw new ProviderException(e.getMessage());
	                        }
	                        catch (NoSuchAlgorithmException e) {
	                            throw new ProviderException(e.getMessage());
	                        }
	                        catch (UnrecoverableKeyException e) {
	                            pc.clearPassword(item);
	                            clearPassword = true;
	                        } catch (FileNotFoundException e) {
	                            throw new ProviderException(e.getMessage());
	                        } catch (PasswordException e) {
	                            throw e;
	                        }
	                        catch (Exception e) {
	                            e.printStackTrace();
	                            throw new ProviderException(e.getMessage());
	                        }

	                    byte[] key2 = SafeBag.getLocalKeyIDFromCert(signingKey.getEncoded());
	                    String commonName = this.extractCommonName(signingKey);
	                    SafeBag certBag = SafeBag
	                            .createCertBag(ASN1Util.encode(new OCTET_STRING(signingKey
	                                            .getEncoded())), commonName, key2);
	                    SEQUENCE certSafes = new SEQUENCE();
	                    certSafes.addElement(certBag);
	
	                    Password pass = new Password(password);
	
	                    SafeBag keyBag = SafeBag
	                            .createEncryptedPrivateKeyBag((PrivateKeyInfo) ASN1Util.decode(PrivateKeyInfo.getTemplate(), key.getEncoded()), commonName, key2, pass);
	                    SEQUENCE keySafes = new SEQUENCE();
	                    keySafes.addElement(keyBag);
	                    AuthenticatedSafes contents = new AuthenticatedSafes();
	                    contents.addSafeContents(certSafes);
	                    contents.addSafeContents(keySafes);
	                    PFX p12 = new PFX(contents);
	
	                    p12.computeMacData(pass, null, 200);
	                    byte[] bytes = ASN1Util.encode(p12);

	                    String certPath = this.getCacheDirectory() + strings[44] + keyItem.getAlias();
	                    
						try (FileOutputStream fileOutputStream = new FileOutputStream(new File(certPath))) {
							fileOutputStream.write(bytes);
						}
						
	                    this.lastFile = certPath;
	                    System.out.println(strings[15] + certPath);
	                    break;
	                }
	            }
	        }   
	
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
            return 3;
        } catch (InvalidBERException e) {
            e.printStackTrace();
            return 3;
        } catch (CertificateException e) {
            e.printStackTrace();
            return 3;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 3;
        } catch (IOException e) {
            e.printStackTrace();
            return 3;
        } catch (KeyStoreException e) {
            e.printStackTrace();
            return 3;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return 3;
        } catch (DigestException e) {
            e.printStackTrace();
            return 3;
        } catch (org.mozilla.jss.crypto.TokenException | org.mozilla.jss.NotInitializedException e) {
            e.printStackTrace();
            return 3;
        } catch (ProviderException e) {
            throw e;
        }
        if (lastFile == "")
            return 2;
        else
            return 0;
    }

    @Override
    public void setCloseSessionMode(boolean value) {

    }

    @Override
    public boolean isCloseSessionMode() {
        return true;
    }

    @Override
    public String getLibraryName() {
        if (keyStoreFiles == null)
            return strings[22];
        if (keyStoreFiles.size() == 1)
            return strings[25] + keyStoreFiles.get(0).toString();
        return strings[22];
    }

    @Override
    public GeneratedKey createCertRequest(KeyCertInfo item, PasswordContainer pc) throws ProviderException, PasswordException, CertRequestException {
        GeneratedKey key = new GeneratedKey();
        byte[] rawCert = null;
        
        try {
            org.mozilla.jss.d.a.a request = item.getCertDecoded();
			l digestAlg = request.e().g();
            PublicProvider provider = new PublicProvider();
            SubjectPublicKeyInfo publicKeyInfo = request.e().h();

            Extension extension = request.e().b(new OBJECT_IDENTIFIER(strings[45]));
            SEQUENCE extensions = new SEQUENCE();
            extensions.addElement(extension);

            CertificationRequestInfo signerInfo = CmsBuilder.createRequestInfo(publicKeyInfo, digestAlg, extensions);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            signerInfo.encode(out);
            byte[] messageToHash = out.toByteArray();
            byte[] hashedMessage = provider.hashMessage(messageToHash,
                    SupportedDigestAlgorithm.SHA1);

            byte[] encryptedSignature = item.getPrivateProvider().signData(hashedMessage, SupportedDigestAlgorithm.SHA1, item, pc);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            CmsBuilder.createRequest(signerInfo, encryptedSignature).encode(outStream);
            rawCert = outStream.toByteArray();

            File searchDirectory = new File(this.searchUris.get(0));
			
			FileInputStream fis = new FileInputStream(searchDirectory);
            byte[] payload = new byte[fis.available()];
            fis.read(payload);
            fis.close();

            boolean isVerified = containsKeyBag(searchDirectory.toURI());

            SerializedKey itemSer = new SerializedKey();
            itemSer.setPayload(messageToHash);
            itemSer.setSignature(encryptedSignature);
            itemSer.setPublicKey(payload);
            itemSer.setAlias(searchDirectory.getName());
            itemSer.setVerified(isVerified);
            File f = new File(this.getCacheDirectory(), buildFileName(request));
            ObjectOutputStream out2 = new ObjectOutputStream(new FileOutputStream(f));

            out2.writeObject(itemSer);
            out2.close();
        }
        catch(IOException e) {
            throw new ProviderException(e.getMessage());
        }

        key.setData(rawCert);
        return key;
    }

    private boolean containsKeyBag(URI uri) {
        boolean containsKeyBag = true;

        try {
            KeyStore p12 = KeyStore.getInstance(strings[19]);

            PFX p12obj;
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(uri)))) {
                p12obj = (PFX) new PFX.Template().decode(bis);
            }

            SEQUENCE safes = p12obj.getAuthSafes().getSequence();

            for (int index = 0; index < safes.size(); ++index) {
                ContentInfo bag = (ContentInfo) safes.elementAt(index);

                if (bag == null)
                    continue;

                if (!bag.getContentType().equals(ContentInfo.DATA))
                    continue;

                SEQUENCE certSafe = (SEQUENCE) ASN1Util.decode(new SEQUENCE.OF_Template(SafeBag.getTemplate()), ((OCTET_STRING) bag.getInterpretedContent()).toByteArray());

                // Only the first bag of the first matching safe is inspected
                if (certSafe.size() > 0) {
                    SafeBag certBag = (SafeBag) certSafe.elementAt(0);

                    if (certBag.getBagType().equals(SafeBag.CERT_BAG)) {
                        containsKeyBag = false;
                    } else {
                        containsKeyBag = true;
                    }
                }
                return containsKeyBag;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return containsKeyBag;
    }

    private String getKeyStoreDirectory() {
        String appDataDir = System.getProperty(strings[40]);
        File f = new File(appDataDir + strings[29]);
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getPath();
    }

    private String extractCommonName(Certificate cert) {
        String result = "";
        String commonName = ((X509Certificate) cert).getSubjectDN().getName();

        String[] entities = commonName.split(strings[26], -1);

        for (int i = 0; i < entities.length; ++i) {
            commonName = entities[i];
            if (commonName.equals(strings[8])) {
                commonName = entities[i + 1];
                result = commonName;
                break;
            }
        }
        return result;
    }

    private String getCacheDirectory() {
        String cacheDir = System.getenv(strings[17]);
        File f = new File(cacheDir + strings[43]);
        if (!f.exists()) {
            f.mkdir();
        }
        return f.getPath();
    }

    private String buildFileName(org.mozilla.jss.d.a.a request) {
    	PublicProvider provider = new PublicProvider();
        String resultName = null;
        byte[] hashOfCertRequest = null;
        try {
			hashOfCertRequest = provider.hashMessage(request.e().g().d().getBytes(), SupportedDigestAlgorithm.SHA1);
			resultName = ByteArrayUtil.toHexString(hashOfCertRequest) + 
					"" + Calendar.getInstance().getTimeInMillis() + "" + SerializedKey.getLabel();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return resultName;
    }

    private static boolean bytesEqual(byte[] a, byte[] b) {
        if (a == null) return false;
        if (b == null) return false;
        return Arrays.equals(a, b);
    }

	public static void main(String[] args) throws Exception {
		try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(strings[16]))) {
			KeyStore.getInstance(strings[19], strings[4]).load(is, strings[39].toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String[] flags;

	public static void setFlags(String[] value) {
		flags = value;
	}

	public static String[] getFlags() {
		return flags;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[50];
		int count = 0;
		setFlags((String[]) null);
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0006';
		int position = -1;
		int key = 4;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 38;
					break;
				case 5:
					mask = 61;
					break;
				default:
					mask = 7;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < encodedLength) {
				partLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Continue with the second encoded block, which uses another key
			encoded = "";
			encodedLength = encoded.length();
			partLength = '\u0006';
			position = -1;
			key = 108;
			lastBlock = true;
		}
		strings = decoded;
		calendar = Calendar.getInstance();
		providerName = strings[13];
	}
}
