package css.device.common.crossplatform.component.alignment.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The alignment tasks: the alignment session, the reads and writes of each alignment value, and
 * the save of the wireline levels. A read carries its value's command without a value; a write
 * carries it with the value to set.
 */
public enum AlignmentOperation implements Operation {

    START_SESSION(2000, AlignmentCommandConfiguration.PROTOCOL_CONNECTION_TYPE,
            AlignmentCommandConfiguration.TRANSMISSION_TYPE),
    STOP_SESSION(2001),
    BATTERY_EQUALIZATION_GET(2002, AlignmentCommandConfiguration.BATTERY_EQUALIZATION),
    BATTERY_EQUALIZATION_SET(2003, AlignmentCommandConfiguration.BATTERY_EQUALIZATION),
    REFERENCE_OSCILLATOR_GET(2004, AlignmentCommandConfiguration.REFERENCE_OSCILLATOR),
    REFERENCE_OSCILLATOR_SET(2005, AlignmentCommandConfiguration.REFERENCE_OSCILLATOR),
    RX_WIRELINE_LEVEL_GET(2006, AlignmentCommandConfiguration.RX_WIRELINE_LEVEL),
    RX_WIRELINE_LEVEL_SET(2007, AlignmentCommandConfiguration.RX_WIRELINE_LEVEL),
    TX_WIRELINE_LEVEL_GET(2008, AlignmentCommandConfiguration.TX_WIRELINE_LEVEL),
    TX_WIRELINE_LEVEL_SET(2009, AlignmentCommandConfiguration.TX_WIRELINE_LEVEL),

    /**
     * Stores the present Rx and Tx wireline levels on the comparator.
     */
    WIRELINE_SAVE(2013);

    private Integer key;
    private List<CommandConfiguration> commands = new ArrayList<CommandConfiguration>();

    AlignmentOperation(Integer key, CommandConfiguration... configs) {
        this.key = key;
        Collections.addAll(commands, configs);
    }

    @Override
    public Type getType() {
        return Type.SEND;
    }

    @Override
    public Integer getKey() {
        return key;
    }

    /**
     * Null: the session addresses these tasks by key alone.
     */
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
        return new ArrayList<CommandConfiguration>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        return null;
    }
}
