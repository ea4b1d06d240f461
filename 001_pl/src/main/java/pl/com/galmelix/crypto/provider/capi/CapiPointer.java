/*
 * Wraps a pointer-sized unsigned value (JNA ULONG_PTR) that can be handed by reference to native
 * calls, and keeps one class-wide int state that static accessors read and write.
 */
package pl.com.galmelix.crypto.provider.capi;

import com.sun.jna.Structure;
import com.sun.jna.platform.win32.BaseTSD;

public class CapiPointer extends BaseTSD.ULONG_PTR implements Structure.ByReference {

    /**
     * Shared by every instance and starts at 0 until setState is called.
     */
    private static int state;

    public CapiPointer() {
        super();
    }

    public CapiPointer(final long v) {
        super(v);
    }

    public static void setState(int value) {
        state = value;
    }

    public static int getState() {
        return state;
    }

    /**
     * Returns 59 while no state has been set, otherwise 0.
     */
    public static int stateCode() {
        return getState() == 0 ? 59 : 0;
    }

    static {
        if (stateCode() == 0) {
            setState(30);
        }
    }

}
