package pl.com.galmelix.crypto.provider;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.com.galmelix.crypto.provider.interfaces.IPasswordHandler;

/**
 * Przechowuje hasła do kluczy (zaszyfrowane kluczem kontenera) wraz z liczbą dozwolonych użyć.
 * Brakujące hasło pobiera od obsługi haseł (IPasswordHandler).
 */
public class PasswordContainer {

    private final IPasswordHandler handler;
    private final List<PasswordSlot> slots = new ArrayList<PasswordSlot>();
    /**
     * Random per container and filled once here. getScrambleKey returns this same array, not a
     * copy.
     */
    private final char[] scrambleKey = new char[16];

    public PasswordContainer(IPasswordHandler handler) {
        this.handler = handler;
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < scrambleKey.length; i++) {
            scrambleKey[i] = (char) random.nextInt(Character.MAX_VALUE);
        }
    }

    static char[] getScrambleKey(PasswordContainer container) {
        return container.scrambleKey;
    }

    /**
     * Zwraca hasło do klucza pozycji, w razie potrzeby pytając obsługę haseł
     * @param retry true, jeśli poprzednio zwrócone hasło okazało się błędne
     */
    public synchronized char[] getPassword(KeyCertInfo item, boolean retry) throws PasswordException {
        PasswordSlot slot = findSlot(item);
        // The handler is asked on a retry, when the item has no slot, or when its uses are spent.
        // It gets this container and must store the password through setPasswordValidity, or the
        // call fails with code 3003.
        if (retry || slot == null || slot.getUseCount() <= 0) {
            // This runs while this object's lock is held. The handler may call back on the same
            // thread, since Java monitors are reentrant, but other threads block until it returns.
            handler.getPassword(item, this, retry);
            slot = findSlot(item);
            if (slot == null || slot.getUseCount() <= 0) {
                throw new PasswordException("No password given", 3003);
            }
        }
        slot.release();
        slot.setLastAccess(new Date());
        return slot.getPassword();
    }

    /**
     * Zapisuje hasło do klucza pozycji na podaną liczbę użyć; hasło null lub brak liczby użyć usuwa hasło
     */
    public synchronized void setPasswordValidity(KeyCertInfo item, char[] password, Integer validity) {
        PasswordSlot slot = findSlot(item);
        // A null password, a null validity, or a count of zero or less drops the slot instead of
        // storing one.
        if (password == null || validity == null || validity.intValue() <= 0) {
            if (slot != null) {
                slot.setPassword(null);
                slots.remove(slot);
            }
            return;
        }
        if (slot == null) {
            slot = new PasswordSlot(this);
            slot.setKeyCertInfo(item);
            slots.add(slot);
        }
        slot.setPassword(password);
        slot.setUseCount(validity.intValue());
    }

    public synchronized void clearPassword(KeyCertInfo item) {
        setPasswordValidity(item, null, null);
    }

    private PasswordSlot findSlot(KeyCertInfo item) {
        for (PasswordSlot slot : slots) {
            // Slots match by identity. An equal but distinct KeyCertInfo gets a slot of its own.
            if (slot.getKeyCertInfo() == item) {
                return slot;
            }
        }
        return null;
    }
}
