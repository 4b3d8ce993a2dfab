package css.device.cm.common.component.localstatus;

import css.device.cm.common.component.localstatus.state.ComparatorState;
import css.device.cm.common.fsp.StatusCommand;

/**
 * Shows the comparator state: the first byte of the V.52 and 1031 Hz pattern transmission value.
 */
public class ComparatorStateValueLabel extends StatusValueLabel {
    private static final long serialVersionUID = 6235804176092371466L;

    public ComparatorStateValueLabel(String toolTip) {
        super(toolTip, StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION);
    }

    @Override
    protected String toText(Object value) {
        return ComparatorState.findByCode(((byte[]) value)[0]).getLabel();
    }
}
