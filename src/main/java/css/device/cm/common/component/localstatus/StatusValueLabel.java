package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.NotFoundException;
import css.device.cm.common.fsp.StatusCommand;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A value of the local status state panel: "N/A" until the session's real-time data carries the
 * value of its command, then the value's text.
 */
public abstract class StatusValueLabel extends JLabel {
    private static final long serialVersionUID = -1416523530829171872L;
    private static final String NOT_AVAILABLE = "N/A"; //$NON-NLS-1$

    private final StatusCommand command;

    protected StatusValueLabel(String toolTip, StatusCommand command) {
        super(NOT_AVAILABLE);
        this.command = command;
        setToolTipText(toolTip);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
                BorderFactory.createEmptyBorder(1, 3, 1, 2)));
    }

    void init() {
        setText(NOT_AVAILABLE);
    }

    void decode(FspRealTimeDataObject data) {
        try {
            setText(toText(data.getValue(command.getName())));
        } catch (NotFoundException e) {
            // This data does not carry the value; the label keeps its text.
        }
    }

    protected String toText(Object value) {
        return String.valueOf(value);
    }
}
