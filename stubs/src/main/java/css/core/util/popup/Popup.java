package css.core.util.popup;

import css.core.util.CssLogger;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host application's popups: an option-pane message whose text may come from the
 * message catalogue (messages.properties) by code. Every popup is logged; without a display it is
 * only logged and never blocks.
 */
public class Popup {
    private static final CssLogger LOG = CssLogger.getCssLogger(Popup.class);
    private static final Properties MESSAGES = new Properties();

    static {
        try (InputStream in = Popup.class.getResourceAsStream("/messages.properties")) {
            if (in != null) {
                MESSAGES.load(in);
            }
        } catch (IOException e) {
            LOG.error("Cannot read the message catalogue", e);
        }
    }

    private final String title;
    private final int messageType;

    protected Popup(String title, int messageType) {
        this.title = title;
        this.messageType = messageType;
    }

    public static String getMessageString(int code) {
        return MESSAGES.getProperty(String.valueOf(code), "Error " + code);
    }

    public void display(String message) {
        CssLogger.getCssLogger(getClass()).info(title + ": " + message);
        if (shows()) {
            JOptionPane.showMessageDialog(null, message, title, messageType);
        }
    }

    /**
     * Whether popups show as dialogs.
     */
    public static boolean shows() {
        return !GraphicsEnvironment.isHeadless() && !Boolean.getBoolean("popup.silent");
    }

    public void display(int code) {
        display(getMessageString(code));
    }
}
