package css.device.common.crossplatform.component.alignment;

import css.core.screens.component.ServicePanel;
import css.core.service.session.Task;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The wireline alignment tab: the wireline components added to it, one under the other, and a
 * Save button that stores their levels on the comparator.
 */
public class WirelineSaveInternalPanel extends ServicePanel {
    private static final long serialVersionUID = 1L;
    private static final String SAVE_LABEL = "Save";

    private final JPanel components = new JPanel(new GridLayout(0, 1, 0, 5));

    public WirelineSaveInternalPanel() {
        setLayout(new BorderLayout());
        JButton saveButton = new JButton(SAVE_LABEL);
        saveButton.addActionListener(e -> save());
        JPanel buttonRow = new JPanel(new FlowLayout());
        buttonRow.add(saveButton);
        add(components, BorderLayout.NORTH);
        add(buttonRow, BorderLayout.CENTER);
    }

    /**
     * Adds a wireline component under those added before.
     */
    @Override
    public Component add(Component component) {
        return components.add(component);
    }

    private void save() {
        getSession().send(Task.of((code, commands) -> {
            if (code != 0) {
                new ErrorPopup().display(code);
            }
        }, AlignmentOperation.WIRELINE_SAVE));
    }
}
