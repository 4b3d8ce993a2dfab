package css.device.common.crossplatform.component.alignment;

import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModePanel;

/**
 * The alignment screen's mode panel: its session is the alignment session, which the screen
 * starts with its own start task and which stops when the frame closes.
 */
public abstract class AlignmentModePanel extends ModePanel {
    private static final long serialVersionUID = 1L;
    private static final CssLogger LOG = CssLogger.getCssLogger(AlignmentModePanel.class);

    @Override
    protected Task getStopTask() {
        return Task.of((code, commands) -> {
            if (code != 0) {
                LOG.warn("Error " + code + " occurred while trying to close session");
            }
        }, AlignmentOperation.STOP_SESSION);
    }
}
