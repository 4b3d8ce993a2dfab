package css.core.protocol.fsp;

import css.core.service.NotFoundException;
import css.core.service.RealTimeDataObject;
import css.core.service.session.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the host application's FSP real-time data object: the operation key, error, raw
 * data and named values of one message from the device. An operation's transformation class
 * extends it and splits the raw data into its frames.
 */
public class FspRealTimeDataObject<T> implements RealTimeDataObject, Iterable<T> {
    private int key;
    private int error;
    private byte[] data = new byte[0];
    private List<Command<?>> commands = new ArrayList<>();

    /**
     * Filled by the session from what the device sent.
     */
    public void load(int key, int error, byte[] data, List<Command<?>> commands) {
        this.key = key;
        this.error = error;
        this.data = data != null ? data : new byte[0];
        this.commands = new ArrayList<>(commands);
    }

    public int getKey() {
        return key;
    }

    @Override
    public int getError() {
        return error;
    }

    public byte[] getData() {
        return data;
    }

    public Object getValue(String name) throws NotFoundException {
        return commands.stream()
                .filter(command -> Objects.equals(name, command.getName()))
                .findFirst()
                .orElseThrow(() -> new NotFoundException(name + " not found in " + this))
                .getValue();
    }

    public String getName(int index) throws NotFoundException {
        if (index < 0 || index >= commands.size()) {
            throw new NotFoundException("no value " + index + " in " + this);
        }
        return commands.get(index).getName();
    }

    /**
     * The frames of the data; a message that has none yields nothing.
     */
    @Override
    public Iterator<T> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [key " + key + ", error " + error + ", " + commands + "]";
    }
}
