/*
 * Binds a status value label to the repeater activity state command; the value shows through the
 * inherited String.valueOf conversion.
 */
package css.device.cm.common.component.localstatus;

import css.device.cm.common.fsp.StatusCommand;

/**
 * Shows the comparator's current repeater activity state.
 */
public class ActivityStateValueLabel extends StatusValueLabel {
    private static final long serialVersionUID = -3325776714122580338L;

    public ActivityStateValueLabel(String toolTip) {
        super(toolTip, StatusCommand.REPEATER_ACTIVITY_STATE);
    }
}
