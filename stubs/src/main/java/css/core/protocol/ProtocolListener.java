package css.core.protocol;

import css.core.util.VersionInfo;

/**
 * Stand-in for the host application's protocol listener, which keeps the device's version info
 * and the state of a transfer's cancel button.
 */
public class ProtocolListener {
    private VersionInfo versionInfo;
    private Boolean cancelButtonPressed;

    public void setVersionInfoObject(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionInfo getVersionInfoObject() {
        return versionInfo;
    }

    public Boolean isCancelButtonPressed() {
        return cancelButtonPressed;
    }

    public void setCancelButtonStatus(Boolean status) {
        this.cancelButtonPressed = status;
    }
}
