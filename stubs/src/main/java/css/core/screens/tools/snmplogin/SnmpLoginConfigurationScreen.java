package css.core.screens.tools.snmplogin;

import css.core.appservices.cs.ConnectionService;
import css.core.util.CssLogger;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Stand-in for the host application's SNMP login, a sign-in service: a plain OK/Cancel dialog for
 * user name and password. OK opens the connection. Without a display there is no login.
 */
public class SnmpLoginConfigurationScreen {
    private static final CssLogger LOG = CssLogger.getCssLogger(SnmpLoginConfigurationScreen.class);
    private final boolean isConnected;

    public SnmpLoginConfigurationScreen(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean connect() {
        if (GraphicsEnvironment.isHeadless()) {
            LOG.info("SNMP login needs a display");
            return false;
        }
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel("User Name"));
        panel.add(new JTextField(15));
        panel.add(new JLabel("Password"));
        panel.add(new JPasswordField(15));
        boolean ok = JOptionPane.showConfirmDialog(null, panel, isConnected ? "SNMPv3 Login (connected)" : "SNMPv3 Login", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
        if (ok) {
            ConnectionService.setSnmpv3Connection(true);
        }
        return ok;
    }
}
