package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ServicePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Lays out the state values one per row, each name beside its value, in the order added, and
 * passes the session's real-time data to the values.
 */
public class LocalStatusStatePanel extends ServicePanel {
    private static final long serialVersionUID = -4950318893318617395L;
    private final List<StatusValueLabel> valueLabels = new ArrayList<>();

    public LocalStatusStatePanel() {
        setLayout(new GridBagLayout());
    }

    public void add(String labelText, StatusValueLabel valueLabel) {
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = valueLabels.size();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3, 5, 3, 5);
        add(new JLabel(labelText), constraints);
        // The value column takes the extra width.
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        add(valueLabel, constraints);
        valueLabels.add(valueLabel);
    }

    @Override
    public void init() {
        valueLabels.forEach(StatusValueLabel::init);
    }

    @Override
    public void decode(FspRealTimeDataObject data) {
        valueLabels.forEach(valueLabel -> valueLabel.decode(data));
    }
}
