package css.core.util.popup;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host application's error popup.
 */
public class ErrorPopup extends Popup {

    public ErrorPopup() {
        super("Error", JOptionPane.ERROR_MESSAGE);
    }

    public void showDialog(String message) {
        display(message);
    }
}
