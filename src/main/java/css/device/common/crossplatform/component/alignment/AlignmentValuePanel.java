/*
 * The panel sends the get operation through the screen's session when init runs, and valueRead
 * finds the value in the answer and puts it in the spinner. The Set button builds one command from
 * the spinner's value and sends the set operation. Whatever the answer's code, it then reads
 * again, so the spinner ends up showing the comparator's value even after a failed write.
 * Subclasses give the label text and may enable or disable the value and its button.
 */
package css.device.common.crossplatform.component.alignment;

import css.core.screens.component.ServicePanel;
import css.core.service.session.Command;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;

import java.awt.FlowLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * One alignment value: read from the comparator when the frame opens (after the screen's session
 * start), shown in a spinner, and written with the Set button, after which it is read back.
 */
public abstract class AlignmentValuePanel extends ServicePanel {
    private static final long serialVersionUID = 1L;
    private static final CssLogger LOG = CssLogger.getCssLogger(AlignmentValuePanel.class);
    private static final String SET_LABEL = "Set";

    private final AlignmentOperation getOperation;
    private final AlignmentOperation setOperation;
    private final JLabel valueLabel = new JLabel();
    /**
     * The range is that of a signed short, -32768 to 32767, which fits the two bytes each
     * alignment value command carries.
     */
    private final JSpinner valueSpinner = new JSpinner(new SpinnerNumberModel(0, Short.MIN_VALUE, Short.MAX_VALUE, 1));
    private final JButton setButton = new JButton(SET_LABEL);

    protected AlignmentValuePanel(AlignmentOperation getOperation, AlignmentOperation setOperation) {
        this.getOperation = getOperation;
        this.setOperation = setOperation;
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(valueLabel);
        add(valueSpinner);
        add(setButton);
        setButton.addActionListener(e -> write());
    }

    protected void setValueLabel(String label) {
        valueLabel.setText(label);
    }

    /**
     * Enables or disables the value and its Set button.
     */
    protected void setAlignmentEnabled(boolean enabled) {
        valueSpinner.setEnabled(enabled);
        setButton.setEnabled(enabled);
    }

    @Override
    public void init() {
        read();
    }

    private CommandConfiguration getConfiguration() {
        // Each get and set pair in AlignmentOperation carries the same single value command, so
        // the set operation's first configuration also finds the value in a get answer.
        return setOperation.getCommandsConfigurations().get(0);
    }

    private void read() {
        getSession().send(Task.of(this::valueRead, getOperation));
    }

    private void valueRead(int code, List<Command<?>> commands) {
        Integer value = getConfiguration().findValue(commands);
        // A failed or empty answer leaves the spinner at its previous value, which is 0 before any
        // read succeeds.
        if (code != 0 || value == null) {
            LOG.warn(getOperation + " failed: " + code);
            return;
        }
        valueSpinner.setValue(value);
    }

    private void write() {
        List<Command<?>> commands = Collections.singletonList(getConfiguration().generate(valueSpinner.getValue()));
        getSession().send(Task.of((code, answer) -> {
            if (code != 0) {
                new ErrorPopup().display(code);
            }
            read();
        }, setOperation, commands));
    }
}
