package css.device.common.crossplatform.component.alignment;

import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModeObserver;

import javax.swing.BorderFactory;

/**
 * The Rx wireline level, set only in service mode, in a border titled by the screen.
 *
 * @param <T> left to the screen that uses the component
 */
public abstract class RxWirelineComponent<T> extends AlignmentValuePanel implements ModeObserver {
    private static final long serialVersionUID = 1L;

    public RxWirelineComponent() {
        super(AlignmentOperation.RX_WIRELINE_LEVEL_GET, AlignmentOperation.RX_WIRELINE_LEVEL_SET);
        // The hooks only give the screen's texts, so they may run before the subclass is built.
        setBorder(BorderFactory.createTitledBorder(getBorderTitle()));
        setValueLabel(getRxValueLabel());
        setAlignmentEnabled(false);
    }

    protected abstract String getBorderTitle();

    protected abstract String getRxValueLabel();

    @Override
    public void modeChanged(boolean serviceMode) {
        setAlignmentEnabled(serviceMode);
    }
}
