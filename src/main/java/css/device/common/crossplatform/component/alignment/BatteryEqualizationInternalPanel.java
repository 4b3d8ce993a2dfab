package css.device.common.crossplatform.component.alignment;

import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;

/**
 * The battery equalization tab: the battery equalization value, in any device mode.
 */
public class BatteryEqualizationInternalPanel extends AlignmentValuePanel {
    private static final long serialVersionUID = 1L;
    private static final String VALUE_LABEL = "Battery Equalization Value";

    public BatteryEqualizationInternalPanel() {
        super(AlignmentOperation.BATTERY_EQUALIZATION_GET, AlignmentOperation.BATTERY_EQUALIZATION_SET);
        setValueLabel(VALUE_LABEL);
    }
}
