/*
 * Binds a status value label to the receive talkgroup ID command; the value shows through the
 * inherited String.valueOf conversion.
 */
package css.device.cm.common.component.localstatus;

import css.device.cm.common.fsp.StatusCommand;

/**
 * Shows the comparator's current receive talkgroup ID.
 */
public class ReceiveTalkgroupIdValueLabel extends StatusValueLabel {
    private static final long serialVersionUID = 983093548415198771L;

    public ReceiveTalkgroupIdValueLabel(String toolTip) {
        super(toolTip, StatusCommand.RECEIVE_TALKGROUP_ID);
    }
}
