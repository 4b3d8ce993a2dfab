package css.core.service.session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the host application's task: an operation key (and the operation when given) with
 * its commands, and the callback that gets the device's answer code (0 = success) and commands.
 */
public final class Task {

    /**
     * Receives the answer on the Swing event thread.
     */
    @FunctionalInterface
    public interface Callback {
        void call(int code, List<Command<?>> commands);
    }

    private final Callback callback;
    private final Integer key;
    private final Operation operation;
    private final List<Command<?>> commands;

    private Task(Callback callback, Integer key, Operation operation, List<Command<?>> commands) {
        this.callback = callback;
        this.key = key;
        this.operation = operation;
        this.commands = new ArrayList<>(commands);
    }

    public static Task of(Callback callback, Integer operationKey, Command<?>... commands) {
        return new Task(callback, operationKey, null, Arrays.asList(commands));
    }

    /**
     * The commands are the operation's own configurations, each generated without a value.
     */
    public static Task of(Callback callback, Operation operation) {
        return new Task(callback, operation.getKey(), operation, operation.getCommandsConfigurations().stream()
                .map(configuration -> configuration.generate(null))
                .collect(Collectors.toList()));
    }

    public static Task of(Callback callback, Operation operation, List<Command<?>> commands) {
        return new Task(callback, operation.getKey(), operation, commands);
    }

    public Callback getCallback() {
        return callback;
    }

    public Integer getKey() {
        return key;
    }

    public Operation getOperation() {
        return operation;
    }

    public List<Command<?>> getCommands() {
        return new ArrayList<>(commands);
    }

    @Override
    public String toString() {
        return "Task " + key + (operation != null ? " (" + operation + ")" : "") + " " + commands;
    }
}
