/*
 * Binds a status value label to the transmit talkgroup ID command; it shows N/A until real-time
 * data carries that value.
 */
package css.device.cm.common.component.localstatus;

import css.device.cm.common.fsp.StatusCommand;

/**
 * Shows the comparator's current transmit talkgroup ID.
 */
public class TransmitTalkgroupIdValueLabel extends StatusValueLabel {
    private static final long serialVersionUID = 2567833510870469327L;

    public TransmitTalkgroupIdValueLabel(String toolTip) {
        super(toolTip, StatusCommand.TRANSMIT_TALKGROUP_ID);
    }
}
