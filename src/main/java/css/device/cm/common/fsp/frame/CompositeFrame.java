package css.device.cm.common.fsp.frame;

import java.util.Collection;

/**
 * One subsite's frame of a composite real-time message: the subsite it is for and the values it
 * carries, each keyed by the column it belongs to.
 *
 * @param <T> the key type of the values
 */
public interface CompositeFrame<T> {

    int getSubsiteNumber();

    Collection<Entry<T, ?>> getValues();

    /**
     * A value of a frame and the column it belongs to.
     */
    class Entry<K, V> {
        private final K column;
        private final V value;

        public Entry(K column, V value) {
            this.column = column;
            this.value = value;
        }

        public K getColumn() {
            return column;
        }

        public V getValue() {
            return value;
        }
    }
}
