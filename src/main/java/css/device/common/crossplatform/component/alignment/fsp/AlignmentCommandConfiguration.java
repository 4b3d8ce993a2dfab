package css.device.common.crossplatform.component.alignment.fsp;

import css.core.service.session.CommandConfiguration;

/**
 * Each constant names an alignment session command, the Java type of its value and its byte
 * length.
 */
public enum AlignmentCommandConfiguration implements CommandConfiguration {

    /**
     * Sent when an alignment or real-time session starts, each as one byte.
     */
    PROTOCOL_CONNECTION_TYPE("protocolConnectionType", Byte.class, 1),
    TRANSMISSION_TYPE("transmissionType", Byte.class, 1),

    /**
     * The alignment values, each read and written as a two-byte Integer.
     */
    BATTERY_EQUALIZATION("batteryEqualization", Integer.class, 2),
    REFERENCE_OSCILLATOR("referenceOscillator", Integer.class, 2),
    RX_WIRELINE_LEVEL("rxWirelineLevel", Integer.class, 2),
    TX_WIRELINE_LEVEL("txWirelineLevel", Integer.class, 2);

    private String name;
    private Class<?> clazz;
    private int length;

    AlignmentCommandConfiguration(String name, Class<?> clazz, int length) {
        this.name = name;
        this.clazz = clazz;
        this.length = length;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return clazz;
    }

    @Override
    public int getByteLength() {
        return length;
    }

    @Override
    public String toString() {
        return name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
    }
}
