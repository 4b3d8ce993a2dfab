/*
 * Toggles the device's V.52 test-pattern transmission with a two-action button. Start and stop
 * each send the same INITIALIZE_V52_PROCESS command; only the operation key differs. Each callback
 * re-enables the button and switches the displayed action only on success. decode keeps the button
 * in step with the device by reading the pattern-transmission state byte from real-time data. It
 * sets both the enabled flag and the offered action from that state. The button starts disabled
 * and becomes usable only when decode sees a state that allows it.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.control.StartStopServiceButton;
import css.core.service.NotFoundException;
import css.core.service.session.Command;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.component.localstatus.state.ComparatorState;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * @.purpose Starts and stops the V.52 Test Pattern transmission on the device
 */
public class V52TestPatternButton extends StartStopServiceButton {

    private static final long serialVersionUID = -8761193200556653052L;
    private static final CssLogger LOG = CssLogger.getCssLogger(V52TestPatternButton.class);

    private static final String START_V52_TEST_BUTTON_LABEL = "Start V.52 Test Pattern";
    private static final String STOP_V52_TEST_BUTTON_LABEL = "Stop V.52 Test Pattern";
    private static final String START_V52_TEST_BUTTON_TOOLTIP = "Starts the V.52 Test Pattern transmission.";
    private static final String STOP_V52_TEST_BUTTON_TOOLTIP = "Stops the V.52 Test Pattern transmission.";
    private static final String V52TEST_BUTTON_STATUS_MSG = "Click the button to initiate/terminate the V.52 pattern transmission.";

    public V52TestPatternButton() {
        super(START_V52_TEST_BUTTON_LABEL, STOP_V52_TEST_BUTTON_LABEL);
        this.setToolTipText(START_V52_TEST_BUTTON_TOOLTIP, Action.START);
        this.setToolTipText(STOP_V52_TEST_BUTTON_TOOLTIP, Action.STOP);
        this.setStatusMessage(V52TEST_BUTTON_STATUS_MSG);
        this.setEnabled(false);
        this.addActionListener(this::startV52TestPattern, Action.START);
        this.addActionListener(this::stopV52TestPattern, Action.STOP);
    }

    private void startV52TestPattern(final ActionEvent event) {
        // Disabled while the start task is pending; the callback always re-enables it.
        setEnabled(false);
        final Command<?> command = StatusCommand.INITIALIZE_V52_PROCESS.generate(null);
        // The start operation key tells the device which way to switch; the stop method sends the
        // same command under the stop key.
        getSession().send(Task.of(this::handleStartV52TestPatternCallback,
                StatusOperation.V52_TEST_PATTERN_START.getKey(), command));
    }

    private void handleStartV52TestPatternCallback(final int code,
            final List<Command<?>> commands) {
        // Re-enabled before the outcome check, so the button is usable after both success and
        // failure.
        setEnabled(true);
        // Start fails on a nonzero code or when the returned command value maps to INACTIVE. Any
        // other value, including one with no PatternStatus, switches the button to Stop.
        if ((code != 0) || (PatternStatus.findByCode(StatusCommand.INITIALIZE_V52_PROCESS.findValue(commands)) == PatternStatus.INACTIVE)) {
            LOG.info("Start V.52 pattern transmission action returned error code: " + code);
            new ErrorPopup().display(-393419);
        } else {
            setActiveAction(Action.STOP);
        }
    }

    private void stopV52TestPattern(final ActionEvent event) {
        setEnabled(false);
        final Command<?> command = StatusCommand.INITIALIZE_V52_PROCESS.generate(null);
        getSession().send(Task.of(this::handleStopV52TestPatternCallback,
                StatusOperation.V52_TEST_PATTERN_STOP.getKey(), command));
    }

    private void handleStopV52TestPatternCallback(final int code,
            final List<Command<?>> commands) {
        setEnabled(true);
        // Unlike start, stop judges success only by the code and does not read the returned
        // command value.
        if (code != 0) {
            LOG.info("Stop V.52 pattern transmission action returned error code: " + code);
            new ErrorPopup().display(-393420);
        } else {
            setActiveAction(Action.START);
        }
    }

    @Override
    public void init() {
        this.setEnabled(false);
    }

    @Override
    public void decode(final FspRealTimeDataObject data) {
        try {
            // The first byte of the transmission value is the comparator state code. A
            // NotFoundException from the lookup is logged, and the button is left as it was.
            final byte[] valueBytes = (byte[]) data.getValue(StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION.getName());
            final ComparatorState currentState = ComparatorState.findByCode(valueBytes[0]);

            // ENABLED or DISABLED offers Start. The three V.52 states listed next offer Stop. Any
            // other state shows Stop but keeps the button disabled.
            if (EnumSet.of(ComparatorState.ENABLED, ComparatorState.DISABLED).contains(currentState)) {
                setEnabled(true);
                setActiveAction(Action.START);
            } else if (EnumSet.of(ComparatorState.DISABLED_V52_ACTIVE,
                    ComparatorState.OUTBOUND_TRAFFIC_DISABLED_V52_ACTIVE,
                    ComparatorState.OUTBOUND_TRAFFIC_DISABLED_V52_INACTIVE).contains(currentState)) {
                setEnabled(true);
                setActiveAction(Action.STOP);
            } else {
                setEnabled(false);
                setActiveAction(Action.STOP);
            }
        } catch (final NotFoundException e) {
            LOG.info("Could not find parameters for data " + data.toString());
        }
    }

    private enum PatternStatus {

        /**
         * Maps the command value returned in the start callback: 1 means the pattern is running, 0
         * means it is not.
         */
        ACTIVE(0x1), INACTIVE(0x0);

        private int code;
        /**
         * The map is keyed by Integer, so findByCode returns null for any other value instead of a
         * default.
         */
        static final Map<Integer, PatternStatus> codeToEnum = Arrays.stream(PatternStatus.values())
                .collect(Collectors.toMap(item -> item.code, item -> item));

        PatternStatus(final int code) {
            this.code = code;
        }

        static PatternStatus findByCode(final Integer code) {
            return codeToEnum.get(code);
        }
    }

}
