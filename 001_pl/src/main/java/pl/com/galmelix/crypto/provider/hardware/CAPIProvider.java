/*
 * Implements CryptoProvider over Windows certificate stores through JNA. getKeyCertList enumerates
 * a system store and reads each certificate's key-provider property into a
 * CAPIProvider$CRYPT_KEY_PROV_INFO. It keeps certificates whose private key can be opened,
 * recording provider, container, type, key spec and implementation type in KeyCertInfo. signData
 * finds the certificate again by subject and issuer and picks a route from those values: key spec
 * 0 uses functions looked up on the ncrypt32 handle, any other key spec uses RSAdvapi32 context,
 * hash and sign calls. logIn supplies the PIN first unless the implementation type is 2 or 11, and
 * all function, store and message texts come from the STRINGS table.
 */
package pl.com.galmelix.crypto.provider.hardware;

import com.sun.jna.Function;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.WinCrypt;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.common.security.password.PasswordChars;
import pl.com.galmelix.crypto.engine.texts.MessageManager;
import pl.com.galmelix.crypto.library.SupportedDigestAlgorithm;
import pl.com.galmelix.crypto.provider.CertRequestException;
import pl.com.galmelix.crypto.provider.GeneratedKey;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.PasswordException;
import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.PublicProvider;
import pl.com.galmelix.crypto.provider.capi.RSAdvapi32;
import pl.com.galmelix.crypto.provider.capi.RSCrypt32;
import pl.com.galmelix.crypto.provider.interfaces.CryptoProvider;
import pl.com.galmelix.crypto.provider.toolkit.DeviceInfo;

public class CAPIProvider implements CryptoProvider
{

	/**
	 * Library handles are used only through getFunction by name, so each call looks its native
	 * function up again instead of caching it.
	 */
	NativeLibrary crypt32, ncrypt32, advapi32;

	/**
	 * Set only by the static initializer, from STRINGS[63], so getName returns it as soon as the
	 * class is loaded.
	 */
	private static String name = null;

	/**
	 * open() clears this list, but getKeyCertList builds and returns a new list and never adds to
	 * this field.
	 */
	protected ArrayList<KeyCertInfo> keyCertList;

	public static NativeLibrary bcrypt = null;

	/**
	 * The library names come from STRINGS, which the static initializer fills before any
	 * constructor can run.
	 */
	public CAPIProvider() {
		crypt32 = NativeLibrary.getInstance(STRINGS[0]); //$NON-NLS-1$
		ncrypt32 = NativeLibrary.getInstance(STRINGS[16]); //$NON-NLS-1$
		advapi32 = NativeLibrary.getInstance(STRINGS[43]); //$NON-NLS-1$
		keyCertList = new ArrayList<KeyCertInfo>();
	}

	/**
	 * @return The name of this implementation
	 */
	public static String getName() {
		return name;
	}

	/**
	 * Reverses the byte order of an array .
	 * 
	 * @param array
	 *            - an array of Byte
	 * @return The array with the bytes in reverse order
	 */
	public static byte[] reverseByteArray(final byte[] array) {

		// Example: {1,2,3} becomes {3,2,1}; an empty array gives an empty array. signData reverses
		// the RSAdvapi32 signature with this before returning it, while the ncrypt32 route returns
		// its buffer unchanged.
		final byte[] reverseArray = new byte[array.length];

		for (int i = 0; i < array.length; i++) {
			reverseArray[i] = array[array.length - i - 1];
		}
		return reverseArray;
	}

	@Override
	public void close() throws ProviderException {		

	}

	@Override
	public void open() throws ProviderException, IOException {
		// No native handle is held between calls; each operation opens and closes its own store.
		keyCertList.clear();
	}


	@Override
	public List<KeyCertInfo> getKeyCertList() throws ProviderException {

		final List<KeyCertInfo> list = new ArrayList<KeyCertInfo>();

		// The store stays open for the whole loop and is closed only after it.
		WinCrypt.HCERTSTORE hStore = RSCrypt32.INSTANCE.CertOpenSystemStore(null, STRINGS[26]);
		
		try {
			WinCrypt.CERT_CONTEXT.ByReference pCertContext = null;

			// Passing the previous context back makes the enumeration return the next certificate,
			// and a null result marks the end of the store.
			do {
				pCertContext = RSCrypt32.INSTANCE.
					CertEnumCertificatesInStore(hStore, pCertContext);
				if (pCertContext == null) {
					break;
				}
	
				KeyCertInfo info = new KeyCertInfo();
				// Certificates without extensions are skipped before any property lookup.
				if (pCertContext.pCertInfo.cExtension <= 0) {
					continue;
				}
				try {
					// A certificate that setCert cannot parse is only reported, and the key lookup
					// below still runs for it.
					info.setCert(pCertContext.pbCertEncoded.getByteArray(0, pCertContext.cbCertEncoded));
					System.out.println(STRINGS[6] + info.getExtendedSubject() + STRINGS[1]
							+ info.getExtendedIssuer());
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				IntByReference pcbData = new IntByReference(0);
	
				Function certFunction = crypt32
						.getFunction(STRINGS[12]); //$NON-NLS-1$
				
				// Two-call size pattern: with a NULL buffer the call only writes the needed byte
				// count into pcbData, and the second call fills a Memory of exactly that size; a
				// result above zero counts as success.
				Long result = certFunction.invokeLong(
						new Object[] { pCertContext, 2,
						com.sun.jna.Pointer.NULL, pcbData });
				if (result > 0) {
					Memory pbData = new Memory(pcbData.getValue());
					result = certFunction.invokeLong(
							new Object[] { pCertContext, 2,
							pbData, pcbData });
					// The filled buffer is read as a key-provider info structure, whose strings
					// the base class maps as UNICODE.
					CAPIProvider$CRYPT_KEY_PROV_INFO$ByReference kpi = new CAPIProvider$CRYPT_KEY_PROV_INFO$ByReference(
							pbData);
	
					if (result > 0) {
						PointerByReference pByRef = new PointerByReference();
						boolean bResult;
						// Key spec 0 route: open the provider by name, then the key by container
						// name, both of which return 0 on success. A key opened this way is added
						// at once with no key-size check, and a failure drops the certificate.
						if (kpi.dwKeySpec == 0) {
							Function providerFunction = ncrypt32
									.getFunction(STRINGS[53]); //$NON-NLS-1$
							pByRef = new PointerByReference();
							result = providerFunction.invokeLong(
									new Object[] { pByRef, new WString(kpi.pwszProvName), 0 });
							
							if (result == 0)
							{
								PointerByReference phKey = new PointerByReference();
								Long handleResult = ncrypt32
									.getFunction(STRINGS[13]).invokeLong(
										new Object[] { pByRef.getValue(), phKey,
										new WString(kpi.pwszContainerName), 0, 0 });
								if (handleResult == 0)
								{
									info.setCapiProviderName(kpi.pwszProvName);
									info.setCapiContainerName(kpi.pwszContainerName);
									info.setCapiProviderType(kpi.dwProvType);
									info.setCapiKeySpec(kpi.dwKeySpec);
									info.setPrivateProvider(this);
									info.setCertOrigin(STRINGS[39]);
									list.add(info);
									continue;
								}
							}
						} else {
							// pByRef receives the context handle for the named container, provider
							// and type, opened with flag 64.
							bResult = RSAdvapi32.INSTANCE.CryptAcquireContextA(
								pByRef, kpi.pwszContainerName, kpi.pwszProvName,
									kpi.dwProvType, 64);
							if (bResult) {
								int impType = 0;

								// impType comes from the first byte of parameter 3 using the same
								// size-then-fill pattern, and stays 0 if either call fails.
								IntByReference pdwImpType = new IntByReference(0);
								bResult = RSAdvapi32.INSTANCE.CryptGetProvParam(pByRef.getValue(), 
										3, null, pdwImpType, 0);
								if (bResult) {
									byte[] pvData = new byte[pdwImpType.getValue()];
									bResult = RSAdvapi32.INSTANCE.CryptGetProvParam(pByRef.getValue(), 
											3, pvData, pdwImpType, 0);
									if (bResult)
										impType = pvData[0];
								}

								certFunction = crypt32
										.getFunction(STRINGS[37]); //$NON-NLS-1$

								IntByReference pcbComputedHash = new IntByReference(0);
								WinDef.BOOLByReference pfResult = new WinDef.BOOLByReference();
								// Only the result is tested, so a certificate passes this step
								// whenever the call reports success.
								result = certFunction.invokeLong(
										new Object[] { pCertContext, 0,
												Pointer.NULL, pByRef, pcbComputedHash, pfResult });
								if (result > 0) {
									if (pfResult.getValue().booleanValue()) {}
										
									info.setCapiProviderName(kpi.pwszProvName);
									info.setCapiContainerName(kpi.pwszContainerName);
									info.setCapiProviderType(kpi.dwProvType);
									info.setCapiKeySpec(kpi.dwKeySpec);
									info.setPrivateProvider(this);
									info.setCapiImpType(impType);
									info.setCertOrigin(STRINGS[32]);
									
									try {
										// As an int, 0xFFFFFFFF is the (DWORD) -1 "ignored" key
										// spec, and such certificates are never added.
										if (kpi.dwKeySpec != 0xFFFFFFFF)
										{
											System.out.println(STRINGS[3]
												+ info.getExtendedSubject());
											// Example: a 1024-bit key is logged and left out,
											// while a 2048-bit key is kept only if its algorithm
											// name contains STRINGS[23].
											if (info.getKeySize() > 1024
													&& info.getKeyAlgorithm().contains(STRINGS[23]))
											{
												list.add(info);
											} else {
												System.out.println(STRINGS[41] 
													+ info.getExtendedIssuer() 
													+ STRINGS[14]
													+ info.getExtendedSubject()
													+ STRINGS[73]
													+ info.getKeySize()
													+ " " //$NON-NLS-1$
													+ info.getKeyAlgorithm());
											}
										}
											
									} catch (Exception e) {
										// a certificate whose key cannot be examined is left out
									}
								}
								// The context is released for every certificate that reached this
								// route, whether it was added or not.
								bResult = RSAdvapi32.INSTANCE.CryptReleaseContext(pByRef.getValue(), 0);
							}
						}
					}
				}
			} while (true);
		} catch (final Error err) {
			// Only Error is caught, such as a native function that cannot be found, and whatever
			// was gathered is still returned.
			System.out.println(STRINGS[61]); //$NON-NLS-1$
			if (!RSCrypt32.INSTANCE.CertCloseStore(hStore, 0))
				System.out.println(STRINGS[27] + Integer.toHexString(Native.getLastError())); //$NON-NLS-1$
			err.printStackTrace();
		}
		
		RSCrypt32.INSTANCE.CertCloseStore(hStore, 0);
		
		// getByteArray copies the encoded bytes, so entries stay usable after the store is closed.
		return list;
	}

	/**
	 * Reads the certificates that have extensions from the given system store.
	 * 
	 * @param storeID
	 *            - the name of the system store
	 * @return The certificates found in the store
	 */
	public static List<KeyCertInfo> getCertsFromStore(final String storeID) {

		final List<KeyCertInfo> list = new ArrayList<KeyCertInfo>();

		// A static variant that lists certificates with extensions and their encoded bytes only,
		// without checking keys.
		WinCrypt.HCERTSTORE hStore = RSCrypt32.INSTANCE.CertOpenSystemStore(null, storeID);

		if (hStore != null)
		{
			try {
				WinCrypt.CERT_CONTEXT.ByReference pCertContext = null;
	
				do {
					pCertContext = RSCrypt32.INSTANCE.
						CertEnumCertificatesInStore(hStore, pCertContext);
					if (pCertContext == null) {
						break;
					}
	
					KeyCertInfo info = new KeyCertInfo();
					if (pCertContext.pCertInfo.cExtension > 0)
					{
						try {
							info.setCert(pCertContext.pbCertEncoded.getByteArray(0, pCertContext.cbCertEncoded));
							// Added only when setCert succeeds.
							list.add(info);
						} catch (Exception e) {
							// certificates that cannot be read are skipped
						}
					}
				} while (true);
	
				boolean bResult = RSCrypt32.INSTANCE.CertCloseStore(hStore, 0);
				if (!bResult)
				{
					System.out.println(STRINGS[31] +
						Integer.toHexString(Native.getLastError()));
				}
			} catch (final Error err) {
				System.out.println(STRINGS[66] + storeID);
				if (!RSCrypt32.INSTANCE.CertCloseStore(hStore, 0))
					System.out.println(STRINGS[17] + //$NON-NLS-1$
						Integer.toHexString(Native.getLastError()));
				err.printStackTrace();
			}
		} else {
			// A null store handle gives an empty list rather than an exception.
			System.out.println(STRINGS[8]); //$NON-NLS-1$					
		}
		return list;
	}

	/**
	 * Translates hex error numbers into more easy to read texts if possible
	 */
	public static String translateError(Long result) {
		// Matching is done on the hex text, without case, against table entries; unknown codes are
		// returned as hex. Example: 255 gives "ff", and a negative Long gives sixteen digits, so
		// such a value only matches a sixteen-digit entry.
		String out = Long.toHexString(result);
		if (out.equalsIgnoreCase(STRINGS[57])) { //$NON-NLS-1$
			return STRINGS[54]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[5])) { //$NON-NLS-1$
			return STRINGS[19]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[49])) { //$NON-NLS-1$
			return STRINGS[11]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[4])) { //$NON-NLS-1$
			return STRINGS[59]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[22])) { //$NON-NLS-1$
			return STRINGS[29]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[38])) { //$NON-NLS-1$
			return STRINGS[44]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[60])) { //$NON-NLS-1$
			return STRINGS[24]; //$NON-NLS-1$
		} else if (out.equalsIgnoreCase(STRINGS[51])) { //$NON-NLS-1$
			return STRINGS[21]; //$NON-NLS-1$
		}
		return out;
	}

	@Override
	public byte[] signData(final byte[] data, final SupportedDigestAlgorithm algorithm,
		final KeyCertInfo keyInfo, final PasswordContainer passwordContainer)
			throws ProviderException, PasswordException, CertRequestException
	{

		WinCrypt.CERT_CONTEXT.ByReference pCertContext = null;
		try {
			PointerByReference pByRef = new PointerByReference();
			// The certificate context is found again by matching KeyInfo's subject and issuer,
			// ignoring case, against each certificate with extensions.
			WinCrypt.HCERTSTORE hStore = RSCrypt32.INSTANCE.CertOpenSystemStore(null, STRINGS[48]);
			
			do
			{
				pCertContext = RSCrypt32.INSTANCE.
					CertEnumCertificatesInStore(hStore, pCertContext);

				if (pCertContext == null) {
					break;
				}

				KeyCertInfo info = new KeyCertInfo();
				if (pCertContext.pCertInfo.cExtension > 0)
				{
					try {
						info.setCert(pCertContext.pbCertEncoded.getByteArray(0, pCertContext.cbCertEncoded));
						if (info.getExtendedSubject().equalsIgnoreCase(keyInfo.getExtendedSubject())) {
							if (info.getExtendedIssuer().equalsIgnoreCase(keyInfo.getExtendedIssuer())) {
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} while (true);
			
			// data is handed to the sign call as is, with no hashing here, so callers pass a
			// digest (main does).
			if (keyInfo.getCapiKeySpec() == 0) {
				Function providerFunction = ncrypt32
						.getFunction(STRINGS[20]); //$NON-NLS-1$
				pByRef = new PointerByReference();
				Long result = providerFunction.invokeLong(
						new Object[] { pByRef, new WString(keyInfo.getCapiProviderName()), 0 });
				
				if (result == 0)
				{
					PointerByReference phKey = new PointerByReference();
					Long handleResult = ncrypt32
						.getFunction(STRINGS[67]).invokeLong( //$NON-NLS-1$
							new Object[] { pByRef.getValue(), phKey,
							new WString(keyInfo.getCapiContainerName()), 0, 0 });
					if (handleResult == 0)
					{
						int capiImpType = keyInfo.getCapiImpType();
						// Implementation types 2 and 11 skip the PIN prompt entirely.
						if (capiImpType != 2)
							if (capiImpType != 11)
								logIn(phKey, keyInfo, passwordContainer);

						Function signFunction = ncrypt32
								.getFunction(STRINGS[9]); //$NON-NLS-1$
						IntByReference pcbResult = new IntByReference();
						// The first call with a NULL output only reports the size, and the second
						// writes the signature. pcbResultReal holds the length actually written,
						// which the returned array is trimmed to.
						result = signFunction.invokeLong(
								new Object[] { phKey.getValue(), Pointer.NULL, data, data.length, 
									Pointer.NULL, 0, pcbResult, 0 });
						if (result == 0)
						{
							Memory pbSignature = new Memory(pcbResult.getValue());
							IntByReference pcbResultReal = new IntByReference();
							result = signFunction.invokeLong(
									new Object[] { phKey.getValue(), Pointer.NULL, data, data.length, 
										pbSignature, pcbResult.getValue(), pcbResultReal, 0 });
							if (result == 0)
							{
								return pbSignature.getByteArray(0, pcbResultReal.getValue());
							} else {
								System.err.println(STRINGS[36] + translateError(result));
							}
						} else {
							System.err.println(STRINGS[58] + translateError(result));
						}									
					}
				} else {
					// A provider that cannot be opened makes this method return null instead of
					// throwing.
					System.err.println(STRINGS[7] + translateError(result)); //$NON-NLS-1$
					return null;
				}
			}
			
			Function certFunction = crypt32
					.getFunction(STRINGS[40]);

			IntByReference pcbComputedHash = new IntByReference(0);
			WinDef.BOOLByReference pfResult = new WinDef.BOOLByReference();
			// Reached for non-zero key specs and whenever the key spec 0 route does not return;
			// pByRef is filled with the key's context handle here.
			Long result = certFunction.invokeLong(
					new Object[] { pCertContext, 0, Pointer.NULL, pByRef, pcbComputedHash, pfResult });

			if (result <= 0)
				throw new ProviderException(
						STRINGS[47]
						+ Integer.toHexString(Native.getLastError()));

			boolean reOpened = pfResult.getValue().booleanValue();
			PointerByReference phProv = new PointerByReference();
			// Fetches the user key for the stored key spec, where any result of zero or less
			// throws.
			result = advapi32.getFunction(STRINGS[25])
					.invokeLong(new Object[] { pByRef.getValue(), keyInfo.getCapiKeySpec(), phProv });
			if (result > 0) {
				// Example: SHA384 gives 32781, and any algorithm other than SHA256, SHA384 or
				// SHA512 keeps 32772.
				WinDef.DWORD hashAlg = new WinDef.DWORD(32772L);
				if (algorithm == SupportedDigestAlgorithm.SHA256) {
					hashAlg = new WinDef.DWORD(32780L);
				} else if (algorithm == SupportedDigestAlgorithm.SHA384) {
					hashAlg = new WinDef.DWORD(32781L);
				} else if (algorithm == SupportedDigestAlgorithm.SHA512) {
					hashAlg = new WinDef.DWORD(32782L);
				}
			
				PointerByReference hHash = new PointerByReference();
				boolean step1 = false;
				// For providers whose name contains STRINGS[33], the same container is opened
				// again under provider STRINGS[71], type 24, replacing the handle in pByRef;
				// failure throws.
				if (keyInfo.getCapiProviderName().contains(STRINGS[33])) {
					if (RSAdvapi32.INSTANCE.CryptAcquireContextA(pByRef, keyInfo.getCapiContainerName(), STRINGS[71], 24, 64)) {
						step1 = true;
					} else {
						throw new ProviderException(STRINGS[34] + Integer.toHexString(Native.getLastError()));
					}
				} else {
					step1 = true;
				}
				
				if (step1) {
					if (keyInfo.getCapiImpType() != 2)
						if (keyInfo.getCapiImpType() != 11)
							logIn(pByRef, keyInfo, passwordContainer);
					step1 = RSAdvapi32.INSTANCE.CryptCreateHash(pByRef.getValue(), hashAlg,
							0, 0, hHash);
				}
				
				if (step1) {
					WinDef.DWORD dwParam = new WinDef.DWORD(2L);
					// data is given to the hash object through parameter 2 rather than hashed
					// here.
					boolean step2 = RSAdvapi32.INSTANCE.CryptSetHashParam(hHash.getValue(),
							dwParam, data, 0);

					if (step2) {
						IntByReference pdwSigLen = new IntByReference(0);
						// Same size-then-fill pattern: pdwSigLen first receives the needed length,
						// and the second call writes into an array of that size.
						step2 = RSAdvapi32.INSTANCE.CryptSignHashA(hHash.getValue(),
								keyInfo.getCapiKeySpec(), null, 0, null, pdwSigLen);
						
						if (step2) {
							byte[] pbSignature = new byte[pdwSigLen.getValue()];
							step2 = RSAdvapi32.INSTANCE.CryptSignHashA(hHash.getValue(),
									keyInfo.getCapiKeySpec(), null, 0, pbSignature,
									pdwSigLen);

							if (step2) {
								// The context is released only on success, just before the
								// reversed signature is returned.
								step2 = RSAdvapi32.INSTANCE.CryptReleaseContext(pByRef.getValue(), 0);
								return reverseByteArray(pbSignature);
							} else {
								throw new ProviderException(STRINGS[69]
									+ Integer.toHexString(Native.getLastError()));
							}
						} else {
							throw new ProviderException(STRINGS[15]
								+ Integer.toHexString(Native.getLastError()));
						}
					} else {
						throw new ProviderException(STRINGS[2]
							+ Integer.toHexString(Native.getLastError()));
					}							
				} else {
					throw new ProviderException(STRINGS[28] 
						+ Integer.toHexString(Native.getLastError()));
				}
			} else {
				throw new ProviderException(STRINGS[18] 
					+ Integer.toHexString(Native.getLastError()));
			}
		} catch (final Error err) {
			// Only native Errors are wrapped here, and ProviderExceptions thrown above pass
			// through unchanged.
			System.out.println(STRINGS[35] +
				Integer.toHexString(Native.getLastError()));
			err.printStackTrace();
			throw new ProviderException(MessageManager.getMessage(STRINGS[42]));
		}
	}

	boolean logIn(PointerByReference phKey,
		KeyCertInfo keyInfo,
		PasswordContainer passwordContainer) 
			throws ProviderException, PasswordException
	{
		// startOver is false on the first prompt and true after a rejected PIN, so the
		// PasswordContainer can ask the user again.
		boolean startOver = false;
		do {
		
			char[] pin = passwordContainer.getPassword(keyInfo, startOver);
			// An empty PIN makes no native call and loops back to ask again with the same
			// startOver flag.
			byte[] pinb = new String(pin).getBytes();
	
			if (pinb.length > 0) {
				// The extra byte, zeroed by clear(), ends the PIN with a terminator. Example:
				// "1234" becomes 5 bytes with a 0 last.
				Memory pbData = new Memory(pinb.length + 1);
				pbData.clear();
				pbData.write(0, pinb, 0, pinb.length);
				int pinParam = 32;
				// Parameter 32 is used, or 33 when the key spec is 2; phKey here is the context
				// handle signData passes for this route.
				if (keyInfo.getCapiKeySpec() == 2)
					pinParam = 33;
				if (keyInfo.getCapiKeySpec() != 0)
				{
					if (RSAdvapi32.INSTANCE.CryptSetProvParam(phKey.getValue(), pinParam, pbData, 0)) {
						return true;
					}
					// 0x8010006B: the PIN was rejected, ask for it again
					if (Native.getLastError() == -2146434965) {
						passwordContainer.clearPassword(keyInfo);
						startOver = true;
						continue;
					} else {
						// Any other error is printed and then thrown with its hex code.
						System.out.println(STRINGS[52] + //$NON-NLS-1$
							Integer.toHexString(Native.getLastError()));
						throw new ProviderException(STRINGS[65] + Integer.toHexString(Native.getLastError()));
					}
				} else {
					Function pinFunction = ncrypt32
						.getFunction(STRINGS[46]); //$NON-NLS-1$
					// The PIN goes as a wide string under property STRINGS[62], and its byte count
					// includes the terminator. Example: 4 characters with a 2-byte WCHAR give
					// (4+1)*2 = 10.
					Long result = pinFunction.invokeLong(
						new Object[] {
						phKey.getValue(),
						new WString(STRINGS[62]),
						new WString(new String(pin)), (pin.length + 1) * Native.WCHAR_SIZE, 0
					});
					
					if (result != 0)
					{
						// 0x8010006B: the PIN was rejected, ask for it again
						if (Native.getLastError() == -2146434965 
								|| Native.getLastError() == 0) {
							passwordContainer.clearPassword(keyInfo);
							startOver = true;
							continue;
						} else {
							System.out.println(STRINGS[55] + //$NON-NLS-1$
								Integer.toHexString(Native.getLastError()));
							throw new ProviderException(STRINGS[72] + Integer.toHexString(Native.getLastError()));
						}
					} else {
						return true;
					}
				}
			}
		} while (true);
	}
	

	@Override
	public GeneratedKey generateKey(final KeyCertInfo keyInfo,
			final PasswordContainer password) throws ProviderException, PasswordException
	{
		// Key generation always fails with this provider.
		throw new ProviderException(STRINGS[50]);
	}

	@Override
	public GeneratedKey createCertRequest(final KeyCertInfo keyInfo,
			final PasswordContainer password) throws ProviderException, PasswordException,
				CertRequestException
	{
		// createCertRequest and decryptKey both throw the same STRINGS[64] message.
		throw new ProviderException(STRINGS[64]);
	}
	
	@Override
	public boolean isHardware() {
		// Reported as not hardware, with a card always present and no device details.
		return false;
	}

	@Override
	public boolean isCardInReader() throws ProviderException, IOException {
		return true;
	}

	@Override
	public DeviceInfo checkDevice() {
		return new DeviceInfo();
	}

	@Override
	public byte[] decryptKey(byte[] encryptedKey, KeyCertInfo keyInfo,
			PasswordContainer passwordContainer) throws ProviderException, PasswordException {
		throw new ProviderException(STRINGS[64]);
	}

	@Override
	public String getLibraryName() {
		return STRINGS[68];
	}

	@Override
	public boolean isCloseSessionMode() {
		return true;
	}

	@Override
	public void setCloseSessionMode(boolean closeSession) {
	}

	@Override
	public boolean hasPrivateKey(KeyCertInfo keyCert) {
		// Returns true without checking whether keyCert has a key.
		return true;
	}

	/**
	 * Lists the certificates and signs a hash with the first one whose issuer matches.
	 */
	public static void main(String[] args) throws Exception {
		// Hashes an empty message, lists the certificates, and signs with the first one whose
		// issuer contains STRINGS[70], using a fixed password; the signature is discarded.
		byte[] data = new byte[0];
		PublicProvider pu = new PublicProvider();
		data = pu.hashMessage(data, SupportedDigestAlgorithm.SHA512);
		CAPIProvider capi = new CAPIProvider();
		capi.open();
		for (KeyCertInfo kci : capi.getKeyCertList()) {
			System.out.println(STRINGS[10] + kci.getSubjectName().asString()); 
			if (kci.getIssuerName().asString().contains(STRINGS[70])) { 
				System.out.println(STRINGS[45] + kci.getCommonName() + STRINGS[30]
						+ kci.getExtendedIssuer());
				capi.signData(data, SupportedDigestAlgorithm.SHA256, kci, new PasswordContainer(new PasswordChars(
					STRINGS[56].toCharArray())));
				break;
			}
		}
	}
	
	private static final String[] STRINGS;
	static
	{
		// Seventy-four slots are filled in order, first block then second, so the second block's
		// strings take the indices after the first block's.
		String[] strings = new String[74];
		int count = 0;
		// two encoded blocks, each a run of chunks whose length is stored before them
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 7;
		// position starts at -1 so that the increment inside the loop lands on 0. Example: a
		// 7-character chunk spans 0 to 6, its successor's length sits at 7, and the next chunk
		// starts at 8.
		int position = -1;
		while (true) {
			position++;
			// The first block is decoded with key 86 and the second with key 111.
			strings[count++] = decode(encoded.substring(position, position + chunkLength), 86);
			position += chunkLength;
			if (position >= encodedLength)
				break;
			chunkLength = encoded.charAt(position);
		}
		encoded = "";
		encodedLength = encoded.length();
		chunkLength = 25;
		position = -1;
		while (true) {
			position++;
			strings[count++] = decode(encoded.substring(position, position + chunkLength), 111);
			position += chunkLength;
			if (position >= encodedLength)
				break;
			chunkLength = encoded.charAt(position);
		}
		STRINGS = strings;
		// name can only be set after STRINGS is assigned, which is why it is done last.
		name = STRINGS[63];
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles with the position modulo 7, so position 8 uses the same mask as
			// position 1.
			switch (i % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 93;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 22;
					break;
			}
			// XOR with (key ^ mask) is its own inverse, so running the same function with the same
			// key on the output gives back the input.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// intern() makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

} // class
