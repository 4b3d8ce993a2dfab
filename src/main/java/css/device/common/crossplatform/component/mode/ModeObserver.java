package css.device.common.crossplatform.component.mode;

/**
 * A component that follows the device mode shown by a {@link ModePanel}.
 */
public interface ModeObserver {

    /**
     * Called whenever the mode panel reads or sets the device mode.
     *
     * @param serviceMode true in service mode, false in normal mode
     */
    void modeChanged(boolean serviceMode);
}
