/*
 * Base panel for local status screens that runs a two-way real-time session with the device for as
 * long as the frame is open. init opens the session and passes three things to it:
 * handleRealTimeData as the consumer of incoming data, the operations supplied by the subclass,
 * and the start task supplied by the subclass. A failed start or one specific data error shows a
 * popup and asks the frame to close. The closing listener ends the session with a task keyed by
 * the stop operation.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServicePanel;
import css.core.service.RealTimeDataObject;
import css.core.service.session.Command;
import css.core.service.session.Operation;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.fsp.StatusOperation;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class LocalStatusServicePanel extends ServicePanel {
    private static final long serialVersionUID = -354712119608777460L;
    private static final CssLogger LOG = CssLogger.getCssLogger(LocalStatusServicePanel.class);

    @Override
    public void init() {
        // The start task's callback reports how opening the session went; LocalStatusView wires it
        // to handleCallback.
        getSession().startTwoWayCommunication(this::handleRealTimeData, getLocalStatusOperations(), getSessionStartTask());
    }

    /**
     * Any non-zero status counts as failure: it is logged, a fixed error popup is shown and the
     * frame is asked to close. The commands list is never read.
     */
    protected void handleCallback(int status, List<Command<?>> commands){
        if(status != 0){
            LOG.warn("Real Time Status Session Error");
            new ErrorPopup().display(-262182);
            getFrameRequestClosingListener().actionPerformed();
        }
    }

    protected abstract Set<Operation> getLocalStatusOperations();

    protected abstract Task getSessionStartTask();

    /**
     * Only the error code is looked at. One code shows a popup and closes the frame, a second is
     * only logged, and every other non-zero code is ignored just like zero.
     */
    private void handleRealTimeData(RealTimeDataObject data){
        if(data == null){
            LOG.error("Data is null"); //$NON-NLS-1$
            return;
        }
        int error = data.getError();
        if(error != 0){
            switch (error) {
            case -262160:
                new ErrorPopup().display(-262160);
                getFrameRequestClosingListener().actionPerformed();
                break;
            case -262184:
                LOG.info("Device is being reset");
                break;
            }
        }
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }

    @Override
    public FrameClosingListener getFrameClosingListener() {
        return () -> {
            // A non-zero result from ending the session is only logged; nothing else reacts to it.
            getSession().terminateTwoWayCommunication(Task.of((code, commands) -> {
                if (code != 0) {
                    LOG.warn("Error " + code + " occurred while trying to close session"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }, StatusOperation.STOP_COMPARATOR_RTS_SESSION.getKey()));
        };
    }

    /**
     * Empty at this level; real-time data arrives through handleRealTimeData, which does not call
     * this method.
     */
    public void decode(FspRealTimeDataObject rtsObject) {
    }

}
