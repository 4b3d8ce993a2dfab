package css.device.common.crossplatform.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <P>StationTXCapabilityOperation is a constant class that has the FSP messages to perform
 * the Station Transmit Capability Get tasks supported on a printer.</P>
 *
 */
public enum StationTXCapabilityOperation implements Operation {

    /**
     * STATION_TX_CAPABILITY_GET asks the printer to report
     * the device's TX capability.
     */
    STATION_TX_CAPABILITY_GET(1006, null, null, Type.SEND);

    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    private Type type;
    /**
     * Starts empty. STATION_TX_CAPABILITY_GET is built with the four-argument constructor, so its
     * list stays empty.
     */
    private List<CommandConfiguration> commands = new ArrayList<CommandConfiguration>();

    
    /**
     * Constructor for operations without command configurations.
     */
    StationTXCapabilityOperation(Integer key, Byte operation, Byte subOperation, Type type) {
        this.key = key;
        this.operationCode = operation;
        this.subOperationCode = subOperation;
        this.type = type;
    }
    
    /**
     * Constructor for operations with command configurations.
     */
    StationTXCapabilityOperation(Integer key, Byte operation, Byte subOperation, Type type, CommandConfiguration... configs) {
        this.key = key;
        this.operationCode = operation;
        this.subOperationCode = subOperation;
        this.type = type;
        // Copies the varargs into the list in the order given. With no configs passed, the list
        // stays empty.
        Collections.addAll(commands, configs);
    }

    /**
     * This is an enumeration for holding the command configurations for this operation
     */
    public static enum StationTXCapabilityCommandConfiguration implements CommandConfiguration{
        /**
         * The value is typed as an Integer array, with a declared byte length of 1.
         */
        STATION_TX_CAPABILITY("gslcStationTxCapability", Integer[].class, 1);
        private String name;
        private Class<Integer[]> clazz;
        private int length;
        /**
         * Constructs this command configuration.
         * 
         * @param name
         * @param clazz The class type of the returned value
         * @param length  The number of bytes the value takes in the return data
         *                object.
         */
        StationTXCapabilityCommandConfiguration(String name, Class<Integer[]> clazz, int length){
            this.name = name;
            this.clazz = clazz;
            this.length = length;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Class<Integer[]> getValueClass() {
            return clazz;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getByteLength() {
            return length;
        }
        

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // Pairs the constant name with its fields, for example STATION_TX_CAPABILITY
            // [gslcStationTxCapability, class [Ljava.lang.Integer;, 1].
            return this.name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
        }
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Type getType() {
        return this.type;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getKey() {
        return key;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Byte getCode() {
        // Null for STATION_TX_CAPABILITY_GET, which is built with no operation code. getSubCode
        // likewise returns null for it.
        return operationCode;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Byte getSubCode() {
        return subOperationCode;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public List<CommandConfiguration> getCommandsConfigurations() {
        // Returns a fresh copy on each call, so callers cannot change the list held by the shared
        // enum constant.
        return new ArrayList<CommandConfiguration>(commands);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        // Always null for every constant here, so callers must allow for a missing transformation
        // class.
        return null;
    }
    
}
