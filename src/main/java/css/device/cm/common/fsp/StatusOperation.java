/*
 * Lists the operations of the comparator's real-time status session, each with a numeric key, its
 * direction, the class that turns received data into an object, and the status commands it
 * carries. The session framework reads these through the Operation interface.
 * getCommandsConfigurations hands out a fresh copy on each call.
 */
package css.device.cm.common.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;
import css.device.cm.messages.CompositeRealTimeInformationLongDelay;
import css.device.cm.messages.CompositeRealTimeInformationSStateCM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Operations of the comparator's real-time status session: the tasks sent to the comparator (SEND)
 * and the real-time messages it sends while the session runs (RECEIVE), each with the class that
 * turns its data into an object. No operation has an operation code or sub-code.
 */
public enum StatusOperation implements Operation {
    /**
     * SEND operations and the two link delay responses pass null as the transformation class.
     */
    START_COMPARATOR_RTS_SESSION(3101, Type.SEND, null),
    STOP_COMPARATOR_RTS_SESSION(3102, Type.SEND, null),
    UPDATE_LINK_DELAY(3103, Type.SEND, null),
    /**
     * The normal and error responses carry the same failed-subsites bitmap, so one command
     * configuration describes either reply.
     */
    UPDATE_LINK_DELAY_RESPONSE(3104, Type.RECEIVE, null, StatusCommand.LINK_DELAY_UPDATE_FAILED_SUBSITES),
    UPDATE_LINK_DELAY_ERROR_RESPONSE(3105, Type.RECEIVE, null, StatusCommand.LINK_DELAY_UPDATE_FAILED_SUBSITES),
    /**
     * Start and stop share the INITIALIZE_V52_PROCESS command, whose reply tells whether the
     * pattern is active.
     */
    V52_TEST_PATTERN_START(3106, Type.SEND, null, StatusCommand.INITIALIZE_V52_PROCESS),
    V52_TEST_PATTERN_STOP(3107, Type.SEND, null, StatusCommand.INITIALIZE_V52_PROCESS),
    /**
     * The status values, as named values of the object.
     */
    COMPARATOR_STATUS(3108, Type.RECEIVE, FspRealTimeDataObject.class, StatusCommand.V52_AND_1031HZ_PATTERN_TRANSMISSION,
            StatusCommand.REPEATER_STATE, StatusCommand.RECEIVE_TALKGROUP_ID, StatusCommand.TRANSMIT_TALKGROUP_ID,
            StatusCommand.REPEATER_ACTIVITY_STATE),
    /**
     * These composite messages list no commands; their transformation classes split the data into
     * per-subsite frames instead.
     */
    SUBSITE_STATE(3109, Type.RECEIVE, CompositeRealTimeInformationSStateCM.class),
    SUBSITE_LONG_DELAY(3110, Type.RECEIVE, CompositeRealTimeInformationLongDelay.class),
    /**
     * Each vote action sends only the subsite number; the table's popup picks one of these four
     * from the row's current flags.
     */
    SUBSITE_DISABLE_VOTE(3111, Type.SEND, null, StatusCommand.SUBSITE_NUMBER),
    SUBSITE_ENABLE_VOTE(3112, Type.SEND, null, StatusCommand.SUBSITE_NUMBER),
    SUBSITE_FORCE_VOTE(3113, Type.SEND, null, StatusCommand.SUBSITE_NUMBER),
    SUBSITE_CLEAR_FORCE_VOTE(3114, Type.SEND, null, StatusCommand.SUBSITE_NUMBER);

    private Integer key;
    private Type type;
    private Class<? extends FspRealTimeDataObject> clazz;
    private List<CommandConfiguration> commands;

    /**
     * Through the varargs, operations without commands can omit them, and Arrays.asList then
     * yields an empty list.
     */
    StatusOperation(Integer key, Type type, Class<? extends FspRealTimeDataObject> clazz, CommandConfiguration... values) {
        this.key = key;
        this.type = type;
        this.clazz = clazz;
        this.commands = Arrays.asList(values);
    }

    @Override
    public Integer getKey() {
        return key;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Byte getCode() {
        return null;
    }

    @Override
    public Byte getSubCode() {
        return null;
    }

    @Override
    public List<CommandConfiguration> getCommandsConfigurations() {
        // A new list per call, so a caller that adds or removes entries changes only its own copy,
        // never the constant's.
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        return clazz;
    }
}
