package css.core.service.session;

import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the host application's command configuration: the name, value class and byte
 * length of one command of an operation.
 */
public interface CommandConfiguration {

    String getName();

    @SuppressWarnings("rawtypes")
    Class getValueClass();

    int getByteLength();

    /**
     * The value a command made without one carries; null means the command reads the value.
     */
    default Object defaultValue() {
        return null;
    }

    default Command<?> generate(Object value) {
        return new Command<>(this, getName(), value != null ? value : defaultValue());
    }

    /**
     * The value of the first command named as this configuration, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    default <T> T findValue(List<Command<?>> commands) {
        if (commands == null) {
            return null;
        }
        return (T) commands.stream()
                .filter(command -> Objects.equals(getName(), command.getName()))
                .map(Command::getValue)
                .findFirst()
                .orElse(null);
    }
}
