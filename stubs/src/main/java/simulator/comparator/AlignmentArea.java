package simulator.comparator;

import css.core.service.session.Command;
import css.core.service.session.Task;

import java.util.Collections;
import java.util.List;

/**
 * The simulated comparator's alignment: the alignment session, which the start opens only with
 * its protocol connection type and transmission type; the device mode (normal or service), set
 * only within the session; the alignment values, read and written within the session, the
 * mode-bound ones written only in service mode; the save of the wireline levels; and the station
 * TX capability.
 */
final class AlignmentArea {
    private static final int START_SESSION = 2000;
    private static final int STOP_SESSION = 2001;
    private static final int NORMAL_DEVICE_MODE_SET = 2010;
    private static final int SERVICE_DEVICE_MODE_SET = 2011;
    private static final int DEVICE_MODE_GET = 2012;
    private static final int WIRELINE_SAVE = 2013;
    private static final String DEVICE_MODE = "deviceMode";
    private static final String NORMAL_MODE = "0";
    private static final String SERVICE_MODE = "1";
    private static final String VALUE = "alignment.";
    private static final String SAVED = ".saved";
    private static final String[] WIRELINE_LEVELS = {"rxWirelineLevel", "txWirelineLevel"};

    private final SimulatedComparator comparator;
    private boolean sessionOpen;

    private AlignmentArea(SimulatedComparator comparator) {
        this.comparator = comparator;
    }

    static void register(SimulatedComparator comparator) {
        AlignmentArea area = new AlignmentArea(comparator);
        comparator.onOperation(START_SESSION, (session, task) -> area.start(task));
        comparator.onOperation(STOP_SESSION, (session, task) -> {
            area.sessionOpen = false;
            return Answer.ok(task.getCommands());
        });
        comparator.onOperation(DEVICE_MODE_GET,
                (session, task) -> answer(DEVICE_MODE, Integer.valueOf(comparator.getState(DEVICE_MODE, NORMAL_MODE))));
        comparator.onOperation(NORMAL_DEVICE_MODE_SET, (session, task) -> area.mode(task, NORMAL_MODE));
        comparator.onOperation(SERVICE_DEVICE_MODE_SET, (session, task) -> area.mode(task, SERVICE_MODE));
        area.value(2002, 2003, "batteryEqualization", false);
        area.value(2004, 2005, "referenceOscillator", true);
        area.value(2006, 2007, WIRELINE_LEVELS[0], true);
        area.value(2008, 2009, WIRELINE_LEVELS[1], true);
        comparator.onOperation(WIRELINE_SAVE, (session, task) -> area.save(task));
        comparator.onGet("gslcStationTxCapability",
                instance -> new Integer[] {Integer.valueOf(comparator.getState("stationTxCapability", "0"))});
    }

    private Answer start(Task task) {
        if (!(SimulatedComparator.valueOf(task, "protocolConnectionType") instanceof Byte) || !(SimulatedComparator.valueOf(task, "transmissionType") instanceof Byte)) {
            return Answer.error(SimulatedComparator.BAD_VALUE);
        }
        sessionOpen = true;
        return Answer.ok(task.getCommands());
    }

    private Answer mode(Task task, String mode) {
        if (!sessionOpen) {
            return Answer.error(SimulatedComparator.WRONG_STATE);
        }
        comparator.setState(DEVICE_MODE, mode);
        return Answer.ok(task.getCommands());
    }

    /**
     * Registers the read (get key) and the write (set key) of one alignment value.
     */
    private void value(int getKey, int setKey, String name, boolean modeBound) {
        comparator.onOperation(getKey, (session, task) -> sessionOpen
                ? answer(name, Integer.valueOf(comparator.getState(VALUE + name, "0")))
                : Answer.error(SimulatedComparator.WRONG_STATE));
        comparator.onOperation(setKey, (session, task) -> {
            Object value = SimulatedComparator.valueOf(task, name);
            if (!sessionOpen || modeBound && !isServiceMode()) {
                return Answer.error(SimulatedComparator.WRONG_STATE);
            }
            if (!(value instanceof Integer)) {
                return Answer.error(SimulatedComparator.BAD_VALUE);
            }
            comparator.setState(VALUE + name, value.toString());
            return Answer.ok(task.getCommands());
        });
    }

    private Answer save(Task task) {
        if (!sessionOpen || !isServiceMode()) {
            return Answer.error(SimulatedComparator.WRONG_STATE);
        }
        for (String level : WIRELINE_LEVELS) {
            comparator.setState(VALUE + level + SAVED, comparator.getState(VALUE + level, "0"));
        }
        return Answer.ok(task.getCommands());
    }

    private boolean isServiceMode() {
        return SERVICE_MODE.equals(comparator.getState(DEVICE_MODE));
    }

    private static Answer answer(String name, Object value) {
        List<Command<?>> commands = Collections.singletonList(new Command<>(null, name, value));
        return Answer.ok(commands);
    }
}
