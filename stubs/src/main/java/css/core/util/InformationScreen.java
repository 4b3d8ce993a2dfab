package css.core.util;

import css.core.util.popup.Popup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host application's information screen: an error popup whose buttons the
 * options choose (4 Retry, 8 Stop, ORed) and which returns the chosen one. Where popups do not
 * show it is only logged and answers Stop.
 */
public class InformationScreen {
    private static final CssLogger LOG = CssLogger.getCssLogger(InformationScreen.class);
    public static final int RETRY = 4;
    public static final int STOP = 8;

    public int displayErrorPopup(String message, int options) {
        LOG.info("Error: " + message);
        if (!Popup.shows()) {
            return STOP;
        }
        List<Integer> codes = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if ((options & RETRY) != 0) {
            codes.add(RETRY);
            labels.add("Retry");
        }
        codes.add(STOP);
        labels.add("Stop");
        int choice = JOptionPane.showOptionDialog(null, message, "Error", JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE, null, labels.toArray(), labels.get(0));
        return choice < 0 ? STOP : codes.get(choice);
    }
}
