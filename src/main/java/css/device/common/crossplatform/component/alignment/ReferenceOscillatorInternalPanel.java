/*
 * Shows the reference oscillator value and lets it be written only while the device is in service
 * mode, following each mode it is told of.
 */
package css.device.common.crossplatform.component.alignment;

import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModeObserver;

/**
 * The reference oscillator alignment tab: the reference oscillator value, set only in service
 * mode.
 */
public class ReferenceOscillatorInternalPanel extends AlignmentValuePanel implements ModeObserver {
    private static final long serialVersionUID = 1L;
    private static final String VALUE_LABEL = "Reference Oscillator Value";

    public ReferenceOscillatorInternalPanel() {
        super(AlignmentOperation.REFERENCE_OSCILLATOR_GET, AlignmentOperation.REFERENCE_OSCILLATOR_SET);
        setValueLabel(VALUE_LABEL);
        // Stays disabled until a mode read or set reports service mode; the value is still read
        // when the frame opens.
        setAlignmentEnabled(false);
    }

    @Override
    public void modeChanged(boolean serviceMode) {
        setAlignmentEnabled(serviceMode);
    }
}
