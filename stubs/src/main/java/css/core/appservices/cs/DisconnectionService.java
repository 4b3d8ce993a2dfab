package css.core.appservices.cs;

/**
 * Stand-in for the host application's disconnection service.
 */
public final class DisconnectionService {
    private static final DisconnectionService SERVICE = new DisconnectionService();

    private DisconnectionService() {
    }

    public static DisconnectionService getService() {
        return SERVICE;
    }

    /**
     * Closes the SNMPv3 connection; the flags (notify, silent) change nothing here.
     */
    public void disconnect(boolean notify, boolean silent) {
        ConnectionService.setSnmpv3Connection(false);
    }
}
