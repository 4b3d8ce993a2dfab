/*
 * Binds a status value label to the repeater state command; the value shows through the inherited
 * String.valueOf conversion.
 */
package css.device.cm.common.component.localstatus;

import css.device.cm.common.fsp.StatusCommand;

/**
 * Shows the comparator's current repeater state.
 */
public class RepeaterStateValueLabel extends StatusValueLabel {
    private static final long serialVersionUID = -3702640501920550856L;

    public RepeaterStateValueLabel(String toolTip) {
        super(toolTip, StatusCommand.REPEATER_STATE);
    }
}
