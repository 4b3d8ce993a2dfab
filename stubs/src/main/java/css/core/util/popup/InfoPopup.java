package css.core.util.popup;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host application's information popup.
 */
public class InfoPopup extends Popup {

    public InfoPopup() {
        super("Information", JOptionPane.INFORMATION_MESSAGE);
    }
}
