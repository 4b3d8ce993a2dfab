package css.core.util.popup;

import css.core.util.CssLogger;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host application's confirmation popup: a yes/no question. The system property
 * popup.confirm, when set, answers it without asking (true = yes); where popups do not show and it
 * is not set, the answer is no.
 */
public class ConfirmationPopup extends Popup {
    private boolean status;

    public ConfirmationPopup() {
        super("Confirmation", JOptionPane.QUESTION_MESSAGE);
    }

    @Override
    public void display(String message) {
        CssLogger.getCssLogger(getClass()).info("Confirmation: " + message);
        String answer = System.getProperty("popup.confirm");
        if (answer != null || !shows()) {
            status = Boolean.parseBoolean(answer);
        } else {
            status = JOptionPane.showConfirmDialog(null, message, "Confirmation", JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION;
        }
    }

    public boolean getStatus() {
        return status;
    }
}
