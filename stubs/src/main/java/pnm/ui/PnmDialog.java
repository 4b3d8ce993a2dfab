package pnm.ui;

import css.core.util.popup.ErrorPopup;

import java.util.ResourceBundle;

/**
 * Stand-in for the host application's dialogs: an error popup whose text the message catalogue
 * gives by key.
 */
public final class PnmDialog {

    private PnmDialog() {
    }

    public static void error(MainApplicationWindow parent, String messageKey) {
        ResourceBundle messages = ResourceBundle.getBundle("messages");
        new ErrorPopup().display(messages.containsKey(messageKey) ? messages.getString(messageKey) : messageKey);
    }
}
