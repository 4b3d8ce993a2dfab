/*
 * Describes one session command, COMPARATOR_MODE, by its device-side name, an Integer array value
 * class and a byte length of 1; CommonOperation.COMPARATOR_MODE_GET refers to it.
 */
package css.device.cm.grv.fsp;

import css.core.service.session.CommandConfiguration;

public enum CommonSessionCommand implements CommandConfiguration {

    COMPARATOR_MODE("convCMGen2GRVMode", Integer[].class, 1);

    private String name;
    private Class<?> clazz;
    private int length;

    CommonSessionCommand(String name, Class<?> clazz, int length) {
        this.name  = name;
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
    public int getByteLength() { return length; }

    /**
     * For example, this yields "COMPARATOR_MODE [convCMGen2GRVMode, class [Ljava.lang.Integer;,
     * 1]".
     */
    @Override
    public String toString() {
        return name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
    }

}
