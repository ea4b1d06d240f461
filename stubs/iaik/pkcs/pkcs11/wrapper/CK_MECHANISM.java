/*
 * Stand-in for iaik.pkcs.pkcs11.wrapper.CK_MECHANISM of the IAIK PKCS#11 wrapper, which the served
 * wrapper (org.xipki.iaik sunpkcs11-wrapper) lacks: only the fields that the project sets.
 */
package iaik.pkcs.pkcs11.wrapper;

/**
 * CK_MECHANISM: a PKCS#11 mechanism type and its parameter.
 */
public class CK_MECHANISM {

    public long mechanism;

    public Object pParameter;
}
