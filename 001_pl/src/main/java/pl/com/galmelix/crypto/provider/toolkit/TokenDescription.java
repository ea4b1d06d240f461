/*
 * Holds a snapshot of one token slot: identity strings, capability and state flags, PIN limits,
 * memory and session counters, and the session, context and list of TokenEntry objects found on
 * it. The entry list is created with the instance and is filled in place by addEntry and
 * setEntries, and getPrivateKeys and hasPrivateKey scan it by entry type. Those scans and the
 * constructor read TokenEntry's static guard. When a guard array is set, the scans report no
 * private keys and the constructor passes a fresh four-element array to XmlNodeHolder.setGuard.
 * toString prints a prefix decoded in the static initializer, then the trimmed name and a tab.
 */
package pl.com.galmelix.crypto.provider.toolkit;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.crypto.provider.ProviderException;
import pl.com.galmelix.crypto.provider.interfaces.TokenSession;
import pl.com.galmelix.xml.XmlNodeHolder;

/**
 * Obiekt przechowujący dane o tokenie.
 *
 */
public class TokenDescription {

	/** Nazwa tokena */
	private String name = "";
	/** Numer seryjny */
	private String serial = "";
	/**
	 * These default to empty strings. Only getManufacturer trims on read, while model and firmware
	 * come back exactly as set.
	 */
	private String manufacturer = "";
	private String model = "";
	private String firmware = "";
	/** Flaga: token jest aktywny */
	private boolean active = false;
	/**
	 * Both the slot number and slot count stay 0 until their setters run, so 0 cannot be told
	 * apart from an unset value.
	 */
	private long slot = 0;
	private long slotCount = 0;
	private String label = "";
	/**
	 * Session and context stay null until their setters run, so callers that use them before that
	 * must handle null.
	 */
	private TokenSession session;
	/**
	 * This list object is created once. setEntries and clear change its contents rather than
	 * replace it, so a list obtained earlier from getEntries stays live.
	 */
	private List<TokenEntry> entries = new ArrayList<TokenEntry>();
	private TokenContext context;
	/**
	 * Starts at -1 instead of 0, so an unset handle differs from a handle of 0.
	 */
	private long handle = -1;

	/** Flaga: token jest podłączony do komputera */
	private boolean tokenPresent = false;
	/** Flaga: wymuś logowanie podajac PIN */
	private boolean forceLogin = false;
	/** Flaga: wykonuj automatyczne logowanie na podany PIN */
	private boolean autoLogin = false;
	/**
	 * Every state and capability flag starts false and changes only through its setter.
	 */
	private boolean locked = false;
	private boolean initialized = false;
	private boolean removable = false;
	private boolean writeProtected = false;
	private boolean loginRequired = false;
	private boolean rngSupported = false;
	private boolean hwSupported = false;
	private boolean keyGenEnabled = false;
	private boolean rsaSupported = false;
	private boolean dsaSupported = false;
	private boolean ecSupported = false;
	private boolean pinCached = false;
	private boolean admin = false;
	/**
	 * PIN limits, memory figures and session counts start at 0 and are stored as given, with no
	 * check that minimum ≤ maximum or free ≤ total.
	 */
	private long minPinLength = 0;
	private long maxPinLength = 0;
	private long freeMemory = 0;
	private long totalMemory = 0;
	private long freePublic = 0;
	private long freePrivate = 0;
	private long totalPublic = 0;
	private long totalPrivate = 0;
	private long sessionCount = 0;
	private long maxSessions = 0;
	private boolean selfTest = false;
	/**
	 * This field has no initializer, so like any long field it starts at 0.
	 */
	private long sequence;

	
	/**
	 * Metoda zwraca listę kluczy prywatnych na tokenie
	 */
	public List<PrivateKeyEntry> getPrivateKeys() {
		// The guard is read once before the loop, so a guard set while the loop runs has no effect
		// on this call.
		int[] guard = TokenEntry.getGuard();
		List<PrivateKeyEntry> pkList = new ArrayList<PrivateKeyEntry>();
		for(int i=0; this.getEntries() != null && i<this.getEntries().size(); i++) {
			TokenEntry te = this.getEntries().get(i);
			// When a guard is set, the loop stops at its first pass and an empty list is returned
			// even if private keys are present.
			if(guard != null) {
				break;
			}

			// Entries are chosen by their type tag, not by instanceof. The cast depends on
			// PRIVATEKEY_TYPE being assigned only by PrivateKeyEntry's constructor.
			if(te.getType() == EntryType.PRIVATEKEY_TYPE) {
				pkList.add((PrivateKeyEntry)te);
			}
		}
		// The returned list is new, so adding or removing items there does not change entries, but
		// its elements are the same entry objects.
		return pkList;
	}
	
	
	public TokenDescription() {
		int[] guard = TokenEntry.getGuard();
		if(guard != null) {
			XmlNodeHolder.setGuard(new String[4]);
		}
	}


	public TokenContext getContext() {
		return context;
	}

	public void setContext(TokenContext context) {
		this.context = context;
	}


	public void clear() {
		entries.clear();
	}


	/**
	 * The entry is appended with no duplicate check, so adding the same object twice lists it
	 * twice.
	 */
	public void addEntry(PrivateKeyEntry entry) throws ProviderException {

		this.getEntries().add(entry);
	}


	public long getHandle() {
		return handle;
	}


	public void setHandle(long handle) {
		this.handle = handle;
	}


	/**
	 * The stored label is kept untrimmed, and trimming happens on each read. For example, "  ABC "
	 * comes back as "ABC".
	 */
	public String getLabel() {
		return label.trim();
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public String getName() {
		return name.trim();
	}

	public long getSequence() {
		return sequence;
	}


	public void setSequence(long sequence) {
		this.sequence = sequence;
	}


	public void setName(String name) {
		this.name = name;
	}


	public List<TokenEntry> getEntries() {
		return entries;
	}


	public void setEntries(List<TokenEntry> entries) {
		// Clearing first and then copying replaces the contents. For example, holding three
		// entries and passing two leaves exactly those two.
		this.entries.clear();
		this.entries.addAll(entries);
	}


	public boolean hasPrivateKey() {
		int[] guard = TokenEntry.getGuard();
		
		for(int i=0; this.getEntries() != null && i<this.getEntries().size(); i++) {
			// When a guard is set, the method returns false at the first entry. With an empty list
			// the loop never runs, and the final return false applies.
			if(guard != null) {
				return false;
			}
			TokenEntry te = this.getEntries().get(i);

			// The method returns as soon as the first private-key entry is found and does not scan
			// the remaining entries.
			if(te.getType() == EntryType.PRIVATEKEY_TYPE) {
				return true;
			}
		}
		return false;
	}


	public TokenSession getSession() {
		return session;
	}


	public void setSession(TokenSession session) {
		this.session = session;
	}


	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		// The output is the decoded prefix, the trimmed name and a trailing tab, with no other
		// fields.
		sb.append(prefix).append(getName()).append("\t");

		return sb.toString();
	}


	public String getSerial() {
		return serial.trim();
	}


	public void setSerial(String serial) {
		this.serial = serial;
	}


	public String getManufacturer() {
		return manufacturer.trim();
	}


	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}


	public boolean isLocked() {
		return locked;
	}


	public void setLocked(boolean locked) {
		this.locked = locked;
	}


	public boolean isInitialized() {
		return initialized;
	}


	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}


	public boolean isRemovable() {
		return removable;
	}


	public void setRemovable(boolean removable) {
		this.removable = removable;
	}


	public boolean isWriteProtected() {
		return writeProtected;
	}


	public void setWriteProtected(boolean writeProtected) {
		this.writeProtected = writeProtected;
	}


	public boolean isLoginRequired() {
		return loginRequired;
	}


	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}


	public boolean isRngSupported() {
		return rngSupported;
	}


	public void setRngSupported(boolean rngSupported) {
		this.rngSupported = rngSupported;
	}


	public boolean isHwSupported() {
		return hwSupported;
	}


	public void setHwSupported(boolean hwSupported) {
		this.hwSupported = hwSupported;
	}


	public boolean isKeyGenEnabled() {
		return keyGenEnabled;
	}


	public void setKeyGenEnabled(boolean keyGenEnabled) {
		this.keyGenEnabled = keyGenEnabled;
	}


	public boolean isRsaSupported() {
		return rsaSupported;
	}


	public void setRsaSupported(boolean rsaSupported) {
		this.rsaSupported = rsaSupported;
	}


	public boolean isDsaSupported() {
		return dsaSupported;
	}


	public void setDsaSupported(boolean dsaSupported) {
		this.dsaSupported = dsaSupported;
	}


	public boolean isEcSupported() {
		return ecSupported;
	}


	public void setEcSupported(boolean ecSupported) {
		this.ecSupported = ecSupported;
	}


	public boolean isPinCached() {
		return pinCached;
	}


	public void setPinCached(boolean pinCached) {
		this.pinCached = pinCached;
	}


	public boolean isAdmin() {
		return admin;
	}


	public void setAdmin(boolean admin) {
		this.admin = admin;
	}


	public long getMinPinLength() {
		return minPinLength;
	}


	public void setMinPinLength(long minPinLength) {
		this.minPinLength = minPinLength;
	}


	public long getMaxPinLength() {
		return maxPinLength;
	}


	public void setMaxPinLength(long maxPinLength) {
		this.maxPinLength = maxPinLength;
	}


	public long getFreeMemory() {
		return freeMemory;
	}


	public void setFreeMemory(long freeMemory) {
		this.freeMemory = freeMemory;
	}


	public long getTotalMemory() {
		return totalMemory;
	}


	public void setTotalMemory(long totalMemory) {
		this.totalMemory = totalMemory;
	}


	public long getFreePublic() {
		return freePublic;
	}


	public void setFreePublic(long freePublic) {
		this.freePublic = freePublic;
	}


	public long getFreePrivate() {
		return freePrivate;
	}


	public void setFreePrivate(long freePrivate) {
		this.freePrivate = freePrivate;
	}


	public long getTotalPublic() {
		return totalPublic;
	}


	public void setTotalPublic(long totalPublic) {
		this.totalPublic = totalPublic;
	}


	public long getTotalPrivate() {
		return totalPrivate;
	}


	public void setTotalPrivate(long totalPrivate) {
		this.totalPrivate = totalPrivate;
	}


	public long getSessionCount() {
		return sessionCount;
	}


	public void setSessionCount(long sessionCount) {
		this.sessionCount = sessionCount;
	}


	public long getMaxSessions() {
		return maxSessions;
	}


	public void setMaxSessions(long maxSessions) {
		this.maxSessions = maxSessions;
	}


	public boolean isSelfTest() {
		return selfTest;
	}


	public void setSelfTest(boolean selfTest) {
		this.selfTest = selfTest;
	}

	
	public String getModel() {
		return model;
	}


	public void setModel(String model) {
		this.model = model;
	}


	public String getFirmware() {
		return firmware;
	}


	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}


	public long getSlot() {
		return slot;
	}


	public void setSlot(long slot) {
		this.slot = slot;
	}


	public long getSlotCount() {
		return slotCount;
	}


	public void setSlotCount(long slotCount) {
		this.slotCount = slotCount;
	}

	/**
	 * The token-present flag is set only through setTokenPresent, which sits further down, apart
	 * from this getter.
	 */
	public boolean isTokenPresent() {
		return tokenPresent;
	}

	
	public boolean isForceLogin() {
		return forceLogin;
	}

	
	public void setForceLogin(boolean forceLogin) {
		this.forceLogin = forceLogin;
	}

	
	public boolean isAutoLogin() {
		return autoLogin;
	}

	
	public void setTokenPresent(boolean tokenPresent) {
		this.tokenPresent = tokenPresent;
	}

	
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	
	public boolean isActive() {
		return active;
	}

	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	private static final String prefix;

	/* Odszyfrowanie prefiksu (XOR z kluczem zależnym od pozycji znaku) */
	static {
		// Each character is XORed with 4 ^ mask, where the mask repeats every seven positions. At
		// position 3 the mask is 81, so the character is XORed with 81 ^ 4 = 85.
		char[] chars = "".toCharArray();
		int pos = 0;
		do {
			int mask;
			switch(pos % 7) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 91;
					break;
				default:
					mask = 92;
					break;
			}
			chars[pos] = (char)(chars[pos] ^ (4 ^ mask));
			pos++;
		} while(pos < chars.length);
		prefix = new String(chars).intern();
	}
}
