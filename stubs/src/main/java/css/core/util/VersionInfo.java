package css.core.util;

import css.core.appservices.mas.VersionObj;

/**
 * Stand-in for the host application's version info of the connected device.
 */
public class VersionInfo {
    private VersionObj metadataVersion;

    public void setMetadataVersion(VersionObj metadataVersion) {
        this.metadataVersion = metadataVersion;
    }

    public VersionObj getMetadataVersion() {
        return metadataVersion;
    }
}
