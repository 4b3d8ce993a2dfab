package css.device.common.crossplatform.component.mode.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <P>ModeOperation is a constant class that has the FSP messages to perform
 * the Set Mode, Get Mode and Set Service Mode tasks supported on a printer.</P>
 * <P>See public Types for detail descriptions of all the Mode tasks currently
 * supported.</P>
 *
 */
public enum ModeOperation implements Operation {

    /**
     * NORMAL_DEVICE_MODE_SET sets the printer device mode to "normal."
     */
    NORMAL_DEVICE_MODE_SET(2010, (byte) 3, (byte) 2, Type.SEND),
    
    /**
     * SERVICE_DEVICE_MODE_SET sets the printer device mode to "service."
     */
    SERVICE_DEVICE_MODE_SET(2011, (byte) 3, (byte) 5, Type.SEND),
    
    /**
     * DEVICE_MODE_GET asks the printer to report the device's operating mode.
     */
    DEVICE_MODE_GET(2012, (byte) 4, (byte) 0, Type.SEND, 
                                                        ModeCommandConfiguration.DEVICE_MODE);

    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    private Type type;
    /**
     * Starts empty, so constants built with the four-argument constructor report an empty list,
     * never null.
     */
    private List<CommandConfiguration> commands = new ArrayList<CommandConfiguration>();

    
    /**
     * Constructor for operations without command configurations.
     */
    ModeOperation(Integer key, Byte operation, Byte subOperation, Type type) {
        this.key = key;
        this.operationCode = operation;
        this.subOperationCode = subOperation;
        this.type = type;
    }
    
    /**
     * Constructor for operations with command configurations.
     */
    ModeOperation(Integer key, Byte operation, Byte subOperation, Type type, CommandConfiguration... configs) {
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
    public static enum ModeCommandConfiguration implements CommandConfiguration{
        /**
         * Read as an Integer taking one byte of the return data, exposed under the name
         * deviceMode.
         */
        DEVICE_MODE("deviceMode", Integer.class, 1);
        private String name;
        private Class<Integer> clazz;
        private int length;
        /**
         * Constructs this command configuration.
         * 
         * @param name
         * @param clazz The class type of the returned value
         * @param length  The number of bytes the value takes in the return data
         *                object.
         */
        ModeCommandConfiguration(String name, Class<Integer> clazz, int length){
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
        public Class<Integer> getValueClass() {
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
            // Pairs the constant name with its fields, for example DEVICE_MODE [deviceMode, class
            // java.lang.Integer, 1].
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
