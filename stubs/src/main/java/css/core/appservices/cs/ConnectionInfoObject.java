package css.core.appservices.cs;

/**
 * Stand-in for the host application's connection info. The simulated comparator's transfers need
 * no login, so no FTP credentials are kept.
 */
public final class ConnectionInfoObject {

    private ConnectionInfoObject() {
    }

    public static Object getFtpCredentials() {
        return null;
    }
}
