package css.device.cm.grv.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * This enumeration contains all the operations supported by the client role.
 *
 * <p>
 * For each operation the following information must be set in order for the framework to work:
 * </p>
 * <ul>
 *     <li>A unique key.</li>
 *     <li>The operation code, mandatory but could be null if this is a Field-Answer operation</li>
 *     <li>The operation sub-code, needed only if operation level 2 is supported
 *     (e.g. Field-Read Status)</li>
 *     <li>The operation type, if it is sent by ERP (i.e. A Field-Command)
 *     or sent back by the device (i.e. A Field-Answer)</li>
 *     <li>{@link FspRealTimeDataObject} The class of the data to be transmitted back TO the CU</li>
 *     <li>{@link CommandConfiguration} One or more commands configuration related to this
 *     operation</li>
 * </ul>
 *
 * Mandatory fields and parameters will be validated via {@link java.util.Objects#requireNonNull}.
 * Missing arguments will cause a {@link NullPointerException}.
 *
 * @see Operation
 */
public enum CommonOperation implements Operation {

    /**
     * Comparator mode get
     */
    COMPARATOR_MODE_GET(1006,  null,  null  , Operation.Type.SEND , CommonSessionCommand.COMPARATOR_MODE);

    /**
     * key and type are required by every constructor. Operation code, sub-code, commands and
     * transformation class depend on which constructor was used.
     */
    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    private Type type;
    /**
     * Starts empty, so operations built without command configurations report an empty list, not
     * null.
     */
    private List<CommandConfiguration> commands = new ArrayList<>();
    private Class<? extends FspRealTimeDataObject> clazz;


    /**
     * Valued constructor.
     *
     * Null key or type will cause an {@link NullPointerException}
     *
     * @param key key of the operation.
     * @param operationCode operation code. It could be null if this is a Field-Answer operation.
     * @param subOperationCode sub-operation code. It could be null if level 1 operation.
     * @param type type of operation (i.e. Command for ERP -&gt; CU) or
     *             (i.e. Answer for CU -&gt; ERP)
     */
    CommonOperation(Integer key, Byte operationCode, Byte subOperationCode,
                    Type type) {

        // Only key and type are checked here. Operation code and sub-code may be null.
        Objects.requireNonNull(key);
        Objects.requireNonNull(type);

        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
    }

    /**
     * Valued constructor.
     *
     * Null key or type will cause an {@link NullPointerException}
     *
     * @param key key of the operation.
     * @param operationCode operation code. It could be null if this is a Field-Answer operation.
     * @param subOperationCode sub-operation code. It could be null if level 1 operation.
     * @param type type of operation (i.e. Command for ERP -&gt; CU) or
     *             (i.e. Answer for CU -&gt; ERP)
     * @param values One or more command configurations
     */
    CommonOperation(Integer key, Byte operationCode, Byte subOperationCode,
                    Type type, CommandConfiguration... values) {

        Objects.requireNonNull(key);
        Objects.requireNonNull(type);

        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;

        // Adds the configurations in the order given. Passing none leaves the list empty.
        Collections.addAll(this.commands, values);
    }


    /**
     * Valued constructor.
     *
     * Null parameters will cause an {@link NullPointerException}
     *
     * @param key key of the operation.
     * @param operationCode operation code.
     * @param subOperationCode sub-operation code.
     * @param type type of operation (i.e. Command for ERP -&gt; CU) or
     *             (i.e. Answer for CU -&gt; ERP)
     * @param clazz Class to be used for transformation to the protocol defined data structure.
     */
    CommonOperation(Integer key, Byte operationCode, Byte subOperationCode,
                    Type type, Class<? extends FspRealTimeDataObject> clazz) {

        // This form is the only one that requires operation code, sub-code and transformation
        // class.
        Objects.requireNonNull(key);
        Objects.requireNonNull(operationCode);
        Objects.requireNonNull(subOperationCode);
        Objects.requireNonNull(type);
        Objects.requireNonNull(clazz);

        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        this.clazz = clazz;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public Integer getKey() { return key; }

    /**
     * May return null for operations created without an operation code.
     */
    @Override
    public Byte getCode() { return operationCode; }

    @Override
    public Byte getSubCode() {
        return subOperationCode;
    }

    @Override
    public List<CommandConfiguration> getCommandsConfigurations() {
        // Returns a copy, so callers cannot change the operation's own list.
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        // Null for operations built by the first two constructors, COMPARATOR_MODE_GET among them.
        return clazz;
    }
}
