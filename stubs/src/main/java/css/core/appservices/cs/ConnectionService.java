package css.core.appservices.cs;

import css.core.protocol.ProtocolListener;
import css.core.util.CssLogger;

/**
 * Stand-in for the host application's connection service: whether an SNMPv3 connection to the
 * device is open, and the protocol listener of the connection.
 */
public final class ConnectionService {
    private static final CssLogger LOG = CssLogger.getCssLogger(ConnectionService.class);
    private static final ProtocolListener PROTOCOL_LISTENER = new ProtocolListener();
    private static boolean snmpv3Connection;

    private ConnectionService() {
    }

    public static ProtocolListener getProtocolListener() {
        return PROTOCOL_LISTENER;
    }

    public static boolean isSnmpv3Connection() {
        return snmpv3Connection;
    }

    public static boolean isSnmpv3ConnectionEstablished(String connectionName) {
        return snmpv3Connection;
    }

    public static void setSnmpv3Connection(boolean connected) {
        LOG.info("SNMPv3 connection " + (connected ? "open" : "closed"));
        snmpv3Connection = connected;
    }

    public static void restoreSnmpv3ConnectionInfo() {
        setSnmpv3Connection(true);
    }
}
