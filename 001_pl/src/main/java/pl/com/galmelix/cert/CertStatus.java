/*
 * Mutable holder for a certificate's state, name, label, path, module and enabled flag, accessed
 * through plain getters and setters.
 */
package pl.com.galmelix.cert;

public class CertStatus {

    public CertState getState() {
        return state;
    }

    public void setState(CertState state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * A new instance reports NOTSET until setState is called, so getState returns null only if
     * null is set explicitly.
     */
    private CertState state = CertState.NOTSET;
    /**
     * Name, label, path and module stay null until their setters run.
     */
    private String name;
    /**
     * New entries start disabled.
     */
    private boolean enabled = false;
    private String label;
    private String path;
    private String module;
}
